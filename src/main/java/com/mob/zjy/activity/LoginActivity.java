/*
 * Login screen for accounts with user type "5". On opening, it forwards to MainActivity if
 * preferences hold a session, prefills the phone field, and repeats a login with stored
 * credentials when Is_Check is set. The login button validates input and starts LoginAsyncTask.
 * Its onPostExecute routes by the user's type and status: the review screen, profile completion,
 * or a saved session and MainActivity. All tasks share one lazily created progress dialog and the
 * default preferences held in sp.
 */
package com.mob.zjy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.UserVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {
	EditText login_phone, login_pass;
	ImageView clear_loginPhone, clear_pass;
	TextView forget_pass, register;
	Button login_button;
	SharedPreferences sp;
	AppApplication mApplication;
	ZjyProgressDialog progressDialog;
	ZjyActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		addActivity(LoginActivity.this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);

		if (sp != null) {
			// In this file, Is_login is set only by a successful LoginAsyncTask. It is removed
			// when the clear-phone icon wipes the preferences.
			boolean isLogin = sp.getBoolean("Is_login", false);
			if (isLogin) {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				this.finish();
			}

		}

		login_phone = (EditText) findViewById(R.id.login_phone);
		login_pass = (EditText) findViewById(R.id.login_pass);
		findView();
		// A just-registered account (RegisterActivity sets Is_Check) is checked again on opening.
		if (sp.getBoolean("Is_Check", false)) {
			CheckLogin check = new CheckLogin();
			tasks.add(check);
			check.execute();
		}

	}

	private void findView() {
		String phone = null;
		if (sp != null) {
			phone = sp.getString("USER_PHONE", null);
		}
		String extraPhone = getIntent().getStringExtra("phone");

		// The "phone" extra, sent after a password reset, wins over the number saved at the last
		// login.
		if (phone != null || extraPhone != null) {
			if (extraPhone == null) {
				login_phone.setText(phone);
			} else {
				login_phone.setText(extraPhone);
			}

		}

		clear_loginPhone = (ImageView) findViewById(R.id.clear_loginPhone);

		login_phone.addTextChangedListener(new NameTextWatcher());
		login_phone.setOnFocusChangeListener(new MyFocusChangeListener());
		clear_loginPhone.setOnClickListener(new MyOnclcikListener());

		clear_pass = (ImageView) findViewById(R.id.clear_loginPass);

		login_pass.addTextChangedListener(new PassTextWatcher());
		login_pass.setOnFocusChangeListener(new MyFocusChangeListener());
		clear_pass.setOnClickListener(new MyOnclcikListener());

		forget_pass = (TextView) findViewById(R.id.forget_pass);
		forget_pass.setOnClickListener(new MyOnclcikListener());

		register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(new MyOnclcikListener());

		login_button = (Button) findViewById(R.id.login_button);
		login_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Strips the spaces that NameTextWatcher inserts. Example: "138 1234 5678" becomes
				// "13812345678". That matches the pattern: 1, then 3, 5, 8 or 7, then nine more
				// digits, eleven in all.
				String loginphone = login_phone.getText().toString().replaceAll(" ", "");
				String loginPass = login_pass.getText().toString().trim();
				String telRegex = "[1][3587]\\d{9}";
				if (TextUtils.isEmpty(loginphone)) {
					login_phone.setError("手机号不能为空");
					login_phone.requestFocus();
				} else if (!loginphone.matches(telRegex)) {
					login_phone.setError("请输入有效手机号码");
					login_phone.requestFocus();
				} else if (TextUtils.isEmpty(loginPass)) {
					login_pass.setError("密码不能为空");
					login_pass.requestFocus();
				} else {

					LoginAsyncTask task = new LoginAsyncTask();
					tasks.add(task);
					task.execute(loginphone, loginPass);

				}

			}
		});
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("用户登录");

	}

	@Override
	protected void onStop() {
		// Also ends the dialog on paths that leave without stopping it, such as the successful
		// login that opens MainActivity.
		if (progressDialog != null) {
			progressDialog.stop();
		}
		super.onStop();
	}

	class MyOnclcikListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.forget_pass:
				intent.setClass(LoginActivity.this, ForgetPassActivity.class);
				startActivity(intent);
				break;
			case R.id.clear_loginPhone:
				login_phone.setText(null);
				login_pass.setText(null);
				if (sp != null) {
					// Clears every key in the default preferences, not just the phone. The login
					// flag, user id, type and Is_guide all go, so the guide screen shows again on
					// the next start.
					sp.edit().clear().commit();
				}
				break;
			case R.id.clear_loginPass:
				login_pass.setText(null);
				break;
			case R.id.register:

				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
				break;

			}

		}
	}

	class MyFocusChangeListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.login_phone:
				// Only the focused field may show its clear icon, and only while that field has
				// text.
				if (hasFocus) {
					clear_pass.setVisibility(View.INVISIBLE);
					if (TextUtils.isEmpty(login_phone.getText())) {
						clear_loginPhone.setVisibility(View.INVISIBLE);
					} else {

						clear_loginPhone.setVisibility(View.VISIBLE);
					}
				} else {
					clear_loginPhone.setVisibility(View.INVISIBLE);

				}
				break;
			case R.id.login_pass:
				if (hasFocus) {
					clear_loginPhone.setVisibility(View.INVISIBLE);
					if (TextUtils.isEmpty(login_pass.getText())) {
						clear_pass.setVisibility(View.INVISIBLE);
					} else {

						clear_pass.setVisibility(View.VISIBLE);
					}
				} else {
					clear_pass.setVisibility(View.INVISIBLE);

				}
				break;

			}

		}

	}

	class NameTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String contents = s.toString();
			int length = contents.length();

			// Formats the number as 3-4-4 by adding a space after the third and eighth characters;
			// when deleting, a trailing space at those points is dropped instead. Example: typing
			// "1381" gives "138 1", and backspacing to "138 " gives "138". setText re-enters this
			// watcher, but the new lengths (5, 3, 10, 8) are not handled, so it stops there.
			if (length == 4) {
				if (contents.substring(3).equals(" ")) {
					contents = contents.substring(0, 3);
					login_phone.setText(contents);
					// setText moves the cursor, so it is put back at the end.
					login_phone.setSelection(contents.length());
				} else {
					contents = contents.substring(0, 3) + " " + contents.substring(3);
					login_phone.setText(contents);
					login_phone.setSelection(contents.length());

				}
			} else if (length == 9) {

				if (contents.substring(8).equals(" ")) {
					contents = contents.substring(0, 8);
					login_phone.setText(contents);
					login_phone.setSelection(contents.length());
				} else {

					contents = contents.substring(0, 8) + " " + contents.substring(8);
					login_phone.setText(contents);
					login_phone.setSelection(contents.length());
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				clear_loginPhone.setVisibility(View.INVISIBLE);

			} else {

				clear_loginPhone.setVisibility(View.VISIBLE);
			}
		}
	}

	class PassTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				clear_pass.setVisibility(View.INVISIBLE);

			} else {

				clear_pass.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);

	}

	/**
	 * Shown for reply code 199. Passes the field text as it stands, spaces included, in the
	 * "Phone" extra.
	 */
	public void showDialogSeting() {
		new AlertDialog.Builder(LoginActivity.this).setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("你已注册，设置密码即可登录")
				.setPositiveButton("马上去设置密码", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("Phone", login_phone.getText().toString());
						intent.setClass(getApplicationContext(), SettingPassActivity.class);
						startActivity(intent);

					}

				}).create().show();

	}

	class LoginAsyncTask extends AsyncTask<String, String, ParseModel> {
		/**
		 * Set in doInBackground and read in onPostExecute, where phone is saved as USER_PHONE.
		 */
		String phone;
		String pass;

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(LoginActivity.this, "登录中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "https://api.example/general.php?r=api";
			phone = params[0];
			pass = params[1];
			Object[] obj = { params[0], params[1] };
			ParseModel result;
			result = new KernerlApi().login(url, "login", obj);
			return result;

		}

		@Override
		protected void onPostExecute(ParseModel result) {
			SharedPreferences.Editor editor = sp.edit();
			if (result == null) {

				Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				if (progressDialog != null) {
					progressDialog.stop();
				}
			} else {
				int code = result.getCode();
				// The first user entry with user_type "5" decides the outcome and returns. If none
				// has it, the toast after the loop is shown.
				if (code == 200) {
					ArrayList<UserVo> list = result.getUser_list();
					for (int i = 0; i < list.size(); i++) {
						if ("5".equals(list.get(i).user_type)) {
							// Status "2" opens the review screen. Status "5" saves only USER_ID
							// and opens profile completion. Any other status counts as a full
							// login.
							if ("2".equals(list.get(i).status)) {

								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), CheckActivity.class);
								startActivity(intent);
								progressDialog.stop();
								return;
							} else if ("5".equals(list.get(i).status)) {
								Toast.makeText(getApplicationContext(), "该帐号没有完善信息", Toast.LENGTH_LONG)
										.show();
								editor.putString("USER_ID", list.get(i).user_id).commit();
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), RegisterSecondActivity.class);
								startActivity(intent);
								progressDialog.stop();
								return;
							} else {

								// Together these form the session. Is_login makes the next
								// onCreate skip to MainActivity, and clearing Is_Check stops
								// CheckLogin from running again.
								editor.putBoolean("Is_login", true);
								editor.putString("USER_TYPE", list.get(i).user_type);
								editor.putString("USER_ID", list.get(i).user_id);
								editor.putString("USER_PHONE", phone);
								editor.putBoolean("Is_Check", false);
								editor.putBoolean("Is_guide", false);

								editor.commit();

								Intent intent = new Intent();
								intent.setClass(LoginActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
								return;
							}
						}
					}

					Toast.makeText(LoginActivity.this, "没有经纪人角色", Toast.LENGTH_SHORT).show();

				} else if (result.code == 199) {

					showDialogSeting();

				} else {
					Toast toast = Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Showing and then hiding the soft keyboard leaves it closed after a failed
					// login.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(login_phone, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(login_phone.getWindowToken(), 0);

				}
				if (progressDialog != null) {
					progressDialog.stop();
				}

				tasks.remove(this);
				super.onPostExecute(result);
			}
		}
	}

	class CheckLogin extends AsyncTask<String, Void, ParseModel> {
		/**
		 * Filled from preferences in onPreExecute, on the main thread, before doInBackground sends
		 * them.
		 */
		String phone, pass;

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(LoginActivity.this);
			}
			progressDialog.start();
			if (sp != null) {
				phone = sp.getString("Phone", null);
				pass = sp.getString("Pass", null);
			}
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "https://api.example/general.php?r=api";
			Object[] obj = { phone, pass };
			ParseModel res = new KernerlApi().login(url, "login", obj);

			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result != null) {
				// Stopped here even when a LoginAsyncTask starts below, which starts the dialog
				// again.
				progressDialog.stop();
				ArrayList<UserVo> list = result.getUser_list();
				for (int i = 0; i < list.size(); i++) {
					if ("5".equals(list.get(i).user_type)) {
						if ("2".equals(list.get(i).status)) {
							// 登录成功，跳转到审核界面
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(), CheckActivity.class);
							startActivity(intent);
							finish();
						} else if ("5".equals(list.get(i).status)) {
							Toast.makeText(getApplicationContext(), "该帐号没有完善信息", Toast.LENGTH_LONG)
									.show();
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(), RegisterSecondActivity.class);
							startActivity(intent);

						} else {
							// For a normal status, the stored credentials go through
							// LoginAsyncTask, which saves the session and clears Is_Check.
							LoginAsyncTask task = new LoginAsyncTask();
							tasks.add(task);
							task.execute(phone, pass);

						}
					}
				}

				tasks.remove(this);

			} else {
				Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				if (progressDialog != null) {
					progressDialog.stop();

				}

			}

		}

	}

}
