/*
 * Lets a user reset their password: request a verification code by SMS for the phone number
 * received in the "Phone" intent extra, then submit a new password with that code. onClick reads
 * the displayed number with spaces removed, plus the typed code and password, and starts one of
 * two AsyncTasks that call KernerlApi.getHttpJSON off the main thread. Both tasks share the single
 * progressDialog field, creating it on first use and stopping it in onPostExecute. Both expect a
 * JSON reply with "code" and "msg" keys and treat "200" as success. A successful reset opens
 * LoginActivity and closes this screen; a successful code request starts a 60-second resend
 * countdown.
 */
package com.mob.zjy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码重新设置界面
 */
public class SettingPassActivity extends BaseActivity implements View.OnClickListener {

	AppApplication mApplication;
	TextView setting_phone;
	EditText phone_code, pass_word;
	Button timeButton, next_button;
	ZjyActionBar actionBar;
	/**
	 * Number from the "Phone" extra, shown in setting_phone; onClick reads the number back from
	 * that view, not from this field.
	 */
	String phone;
	ZjyProgressDialog progressDialog;
	SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pass);
		mApplication=((AppApplication)getApplication());
		// Registers this screen in the application's activity list.
		mApplication.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		phone=getIntent().getStringExtra("Phone");
		findView();
	}

	private void findView() {
		setting_phone=(TextView) findViewById(R.id.setting_phone);
		// The number shown here is the one that gets sent, after onClick strips its spaces.
		setting_phone.setText(phone);
		phone_code=(EditText) findViewById(R.id.register_phoneCode);
		pass_word=(EditText) findViewById(R.id.pass_word);
		timeButton = (Button) findViewById(R.id.timeButton);
		next_button=(Button) findViewById(R.id.next_button);
		timeButton.setOnClickListener(this);
		next_button.setOnClickListener(this);
		initActionBar();
	}

	private void initActionBar() {

		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("设置密码 ");
		// The left action shows only the back image: no text (null) and text size 0.
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {

			@Override
			public void performAction() {

				onBackPressed();

			}

			@Override
			public String getLText() {
				return null;
			}

			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}

			@Override
			public int getTextSize() {
				return 0;
			}
		});
	}


	@Override
	public void onClick(View v) {
		// Removing spaces turns a displayed number such as "138 0000 0000" into "13800000000" for
		// the request; this local variable shadows the phone field.
		String phone=setting_phone.getText().toString().replaceAll(" ", "");
		String phoneCode=phone_code.getText().toString();
		String pass=pass_word.getText().toString();
		switch (v.getId()) {
		case R.id.timeButton:

			GetPhoneCode codeTask = new GetPhoneCode();
			// Adds the task to the tasks list inherited from the base activity.
			tasks.add(codeTask);
			codeTask.execute(phone);
			break;
		case R.id.next_button:
			// The code is checked before the password, so only the first empty field gets the
			// error and the focus.
			if (TextUtils.isEmpty(phoneCode)) {
				phone_code.setError("验证码不能为空");
				phone_code.requestFocus();
			}else if(TextUtils.isEmpty(pass)){
				pass_word.setError("密码不能为空");
				pass_word.requestFocus();
			}else{
				SetPassTask task=new SetPassTask();
				tasks.add(task);
				// The argument order (phone, password, code) is the order doInBackground packs
				// into the request.
				task.execute(phone,pass,phoneCode);
			}
			break;
		}
	}

	/**
	 * Sends the number, new password and code to the "updateWechatPassByCode" API method; on
	 * success it moves to the login screen.
	 */
	class SetPassTask extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and shared with GetPhoneCode, so either task may find it
			// already built.
			if (progressDialog == null) {
				progressDialog=new ZjyProgressDialog(SettingPassActivity.this);
			}
			progressDialog.start();
		}
		@Override
		protected String doInBackground(String... params) {
			String url = "https://data.service.example/general.php?r=api";
			Object[] obj = { params[0], params[1], params[2] };
			KernerlApi api = new KernerlApi();
			String result = api.getHttpJSON(url,
					"updateWechatPassByCode", obj);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result means the request failed; the user gets a network toast.
			if (result==null) {
				Toast.makeText(getApplicationContext(), "请求失败，请检查网络链接是否正常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();

			}else{
				try {
					JSONObject jo = new JSONObject(result);
					// getString throws JSONException when a key is missing; the catch below then
					// skips the toast.
					String code = jo.getString("code");
					String msg = jo.getString("msg");
					if ("200".equals(code)) {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						Intent intent=new Intent();
						// This passes the displayed text, spaces included, not the stripped number
						// that was sent.
						intent.putExtra("phone",setting_phone.getText().toString());
						intent.setClass(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
						// Finishing removes this screen, so going back from the login screen does
						// not return here.
						finish();
					} else {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both success and a JSON parse error, so the task is removed and the
				// dialog stopped either way.
				tasks.remove(this);
				progressDialog.stop();
			}
		}
	}

	/**
	 * Asks the "setMobilePassCode" API method to send a verification code to the number and, on
	 * success, locks the resend button for 60 seconds.
	 */
	class GetPhoneCode extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog=new ZjyProgressDialog(SettingPassActivity.this);
			}
			progressDialog.start();

		}

		@Override
		protected String doInBackground(String... params) {
			String url = "https://data.service.example/general.php?r=api";
			Object[] obj = { params[0] };
			KernerlApi api = new KernerlApi();
			String result = api.getHttpJSON(url,
					"setMobilePassCode", obj);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Unlike SetPassTask, an empty string also counts as a failed request.
			if (result!=null && !"".equals(result)) {
				try {
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					String msg = jo.getString("msg");
					if ("200".equals(code)) {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						// 60000 ms total with a 1000 ms tick. Integer division truncates, so 59400
						// ms remaining shows "59s后重新发送". Every tick also keeps the button
						// disabled.
						new CountDownTimer(60000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								timeButton.setText(millisUntilFinished / 1000
										+ "s后重新发送");
								timeButton.setBackgroundColor(getResources()
										.getColor(R.color.time_button_up));
								timeButton.setEnabled(false);
							}

							@Override
							public void onFinish() {
								// When the countdown ends, the button returns to its enabled
								// colour and can request a new code.
								timeButton.setText("重新获取验证码");
								timeButton.setBackgroundColor(getResources()
										.getColor(R.color.time_button_on));
								timeButton.setEnabled(true);
							}
						}.start();
					} else {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tasks.remove(this);
				progressDialog.stop();
			}else{
				Toast.makeText(getApplicationContext(), "获取失败，请检查网络链接是否正常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			}
		}
	}
}
