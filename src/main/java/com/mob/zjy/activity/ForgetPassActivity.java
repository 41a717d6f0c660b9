/*
 * First step of password recovery: the user enters a mobile number, asks for an SMS code, then
 * submits number and code for checking before moving on to ForgetPassSecondActivity. Both requests
 * run as AsyncTasks that share one lazily created progress dialog and are recorded in the
 * inherited tasks list. While the user types, the number field formats itself as 3-4-4 digit
 * groups, and the spaces are stripped again before validation.
 */
package com.mob.zjy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {

	ZjyActionBar actionBar;
	EditText forget_phone, forget_phoneCode;
	ImageView clear_forget_phone, clear_forget_phoneCode;
	Button timeButton;
	ZjyProgressDialog progressDialog;
	/**
	 * Own reference to the application, used here only to add this screen to the tracked activity
	 * list so that onTerminate can finish it.
	 */
	AppApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = ((AppApplication) getApplication());
		application.getActivitys().add(this);
		setContentView(R.layout.activity_forget_pass);
		findView();
	}

	private void findView() {
		forget_phone = (EditText) findViewById(R.id.forget_phone);
		clear_forget_phone = (ImageView) findViewById(R.id.clear_forget_phone);
		forget_phone.setOnFocusChangeListener(new MyOnfocusChangeListener());
		forget_phone.addTextChangedListener(new PhoneWatcher());
		clear_forget_phone.setOnClickListener(this);
		forget_phoneCode = (EditText) findViewById(R.id.forget_phoneCode);
		clear_forget_phoneCode = (ImageView) findViewById(R.id.clear_forget_phoneCode);
		forget_phoneCode.setOnFocusChangeListener(new MyOnfocusChangeListener());
		forget_phoneCode.addTextChangedListener(new PhoneCodeWatcher());
		clear_forget_phoneCode.setOnClickListener(this);
		timeButton = (Button) findViewById(R.id.timeButton);
		timeButton.setOnClickListener(this);
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("忘记密码");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			
			@Override
			public void performAction() {
				onBackPressed();
			}
			
			@Override
			public int getTextSize() {
				return 0;
			}
			
			@Override
			public String getLText() {
				return null;
			}
			
			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}
		});
		// The right-hand "next" button runs the same number checks as the send-code button, and
		// also requires a non-empty code before it starts NextTask.
		actionBar.setRightBgResource(new ZjyActionBar.Action() {

			@Override
			public void performAction() {
				// Spaces inserted by PhoneWatcher are removed first. For example, "138 1234 5678"
				// becomes "13812345678", which matches the pattern: a 1, then a digit from 3 to 9,
				// then nine more digits, eleven in all.
				String phone = forget_phone.getText().toString().replaceAll(" ", "");
				String telRegex = "[1][3-9]\\d{9}";
				String code = forget_phoneCode.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					forget_phone.setError("手机号不能为空");
					forget_phone.requestFocus();
				} else if (!phone.matches(telRegex)) {
					forget_phone.setError("请输入正确手机号");
					forget_phone.requestFocus();
				}else if (TextUtils.isEmpty(code)) {
					forget_phoneCode.setError("验证码不能为空");
					forget_phoneCode.requestFocus();
				} else {
					NextTask task = new NextTask();
					// The task is tracked in the inherited tasks list, and onPostExecute removes
					// it again once a response arrives.
					tasks.add(task);
					task.execute(phone,code);
				}
			}
			
			@Override
			public String getRText() {
				return "下一步";
			}
			
			@Override
			public int getRBgimg() {
				return 0;
			}
		});
	}

	@Override
	public void onClick(View v) {
		String phone = forget_phone.getText().toString().replaceAll(" ", "");
		String telRegex = "[1][3-9]\\d{9}";
		switch (v.getId()) {
		case R.id.clear_forget_phone:
			// Clearing the text also makes the watcher hide this icon, because afterTextChanged
			// then sees an empty field.
			forget_phone.setText(null);
			break;
		case R.id.clear_forget_phoneCode:
			forget_phoneCode.setText(null);
			break;
		case R.id.timeButton:
			if (TextUtils.isEmpty(phone)) {
				forget_phone.setError("手机号不能为空");
				forget_phone.requestFocus();
			} else if (!phone.matches(telRegex)){
				forget_phone.setError("请输入正确手机号");
				forget_phone.requestFocus();
			}else {
				GetPhoneCode task = new GetPhoneCode();
				tasks.add(task);
				task.execute(phone);
			}
			break;

		default:
			break;
		}
	}

	/** 获取验证码 **/
	class GetPhoneCode extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created on the first request and reused by both tasks, so each screen
			// holds at most one dialog instance.
			if(progressDialog == null){
				progressDialog = new ZjyProgressDialog(ForgetPassActivity.this);
			}
			progressDialog.start();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = "http://data.estate-portal.example/general.php?r=api";
			// The server call takes its arguments as an array; here only the stripped phone number
			// is sent, under the setMobilePassCode method name.
			Object[] obj = new Object[]{params[0]};
			String result = new KernerlApi().getHttpJSON(url, "setMobilePassCode", obj);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result from the API call is reported as a connection failure.
			if(result == null){
				Toast.makeText(getApplicationContext(), "获取失败，请检查网络链接是否正常", Toast.LENGTH_SHORT).show();
				progressDialog
				.stop();
			}else{
				String code;
				try {
					JSONObject jo = new JSONObject(result);
					// Both code and msg must be present, because a missing key or non-JSON text
					// throws JSONException. That exception is only logged, after which the task is
					// still removed and the dialog stopped.
					code = jo.getString("code") ;
					String msg = jo.getString("msg") ;
					// The code is compared as the string "200"; any other value opens the
					// not-registered dialog instead of starting the countdown.
					if("200".equals(code)){
					Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER ,0,0);
					toast.show();
						// Counts down 60 seconds in 1-second ticks. Each tick shows the whole
						// seconds left (59400 ms gives 59) and keeps the button grey and disabled
						// until onFinish re-enables it in blue.
						new CountDownTimer(60000, 1000) {
							
							@Override
							public void onTick(long millisUntilFinished) {
								timeButton.setText(millisUntilFinished / 1000 + "s后重新发送");
								timeButton.setTextColor(getResources().getColor(R.color.zthui));
								timeButton.setEnabled(false);
							}
								
							@Override
							public void onFinish() { 
								timeButton.setText("重新获取验证码");
								timeButton.setTextColor(getResources().getColor(R.color.blue));
								timeButton.setEnabled(true);
							}
						}.start();
					}else{
						showDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tasks.remove(this);
				progressDialog
				.stop();
			}
		}
	}

	class PhoneWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String contents = s.toString();
			int length = contents.length();
			// Formats the number as 3-4-4 groups. Typing a fourth digit turns "1381" into "138 1",
			// while deleting back to "138 " leaves a trailing space at index 3 that is trimmed to
			// "138".
			if (length == 4) {
				if (contents.substring(3).equals(" ")) {
					contents = contents.substring(0, 3);
					// setText fires this watcher again, but the new length (5 or 3) matches
					// neither branch, so there is no loop. Moving the selection keeps the cursor
					// at the end.
					forget_phone.setText(contents);
					forget_phone.setSelection(contents.length());
				} else {
					contents = contents.substring(0, 3) + " "
							+ contents.substring(3);
					forget_phone.setText(contents);
					forget_phone.setSelection(contents.length());
				}
			} else if (length == 9) {
				if (contents.substring(8).equals(" ")) {
					contents = contents.substring(0, 8);
					forget_phone.setText(contents);
					forget_phone.setSelection(contents.length());
				} else {
					contents = contents.substring(0, 8) + " "
							+ contents.substring(8);
					forget_phone.setText(contents);
					forget_phone.setSelection(contents.length());
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear icon shows only while the field holds text.
			if(TextUtils.isEmpty(s)){
				clear_forget_phone.setVisibility(View.INVISIBLE);
			}else{
				clear_forget_phone.setVisibility(View.VISIBLE);
			}
		}
	}

	class PhoneCodeWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				clear_forget_phoneCode.setVisibility(View.INVISIBLE);
			} else {
				clear_forget_phoneCode.setVisibility(View.VISIBLE);
			}
		}
	}

	class MyOnfocusChangeListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// For the phone field the icons change only when focus is gained, while the code-field
			// branch runs on both gaining and losing focus.
			switch (v.getId()) {
			case R.id.forget_phone:
				if (hasFocus) {
					clear_forget_phoneCode.setVisibility(View.INVISIBLE);
					if (TextUtils.isEmpty(forget_phone.getText().toString())) {
						clear_forget_phone.setVisibility(View.INVISIBLE);
					} else {
						clear_forget_phone.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.forget_phoneCode:
				clear_forget_phone.setVisibility(View.INVISIBLE);
				if (TextUtils.isEmpty(forget_phoneCode.getText().toString())) {
					clear_forget_phoneCode.setVisibility(View.INVISIBLE);
				} else {
					clear_forget_phoneCode.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	}
	
	/** 弹出Dialog  **/
	public void showDialog(){
		// Shown when the send-code request returns a non-200 code; the register button opens
		// RegisterActivity and leaves this screen on the back stack.
		new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setTitle("提示")
        .setMessage("该号码没有注册用户！")
        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        })
        .setPositiveButton("注册", new DialogInterface.OnClickListener()   {
           public void onClick(DialogInterface dialog, int which) {
        	   Intent intent = new Intent();
        	   intent.setClass(getApplicationContext(), RegisterActivity.class);
        	   startActivity(intent);
           }
       })
        .create()
        .show();
		}
	
	class NextTask extends AsyncTask<String, Void, String>{
		/**
		 * Set in doInBackground and read in onPostExecute, so the verified number can be passed to
		 * the next screen as the "Phone" extra.
		 */
		String phone = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressDialog == null){
				progressDialog = new ZjyProgressDialog(ForgetPassActivity.this);
			}
			progressDialog.start();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = "https://data.estate-portal.example/general.php?r=api";
			phone = params[0];
			// Sends the number, the code and a fixed third argument "1" under the valiMobileCode
			// method name.
			Object[] obj = new Object[]{params[0],params[1],"1"};
			String result = new KernerlApi().getHttpJSON(url, "valiMobileCode", obj);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result == null){
				Toast.makeText(getApplicationContext(), "请求失败，请检查网络链接是否正常", Toast.LENGTH_SHORT).show();
				progressDialog
				.stop();
			}else{
				String code;
				try {
					JSONObject jo = new JSONObject(result);
					code = jo.getString("code") ;
					String msg = jo.getString("msg") ;
					// The flow moves on only when the code is "200"; this activity is not
					// finished, so pressing back on the second step returns here.
					if("200".equals(code)){
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.putExtra("Phone", phone);
						intent.setClass(getApplicationContext(),ForgetPassSecondActivity.class);
						startActivity(intent);
					}else{
						Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER ,0,0);
						toast.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This is reached after both a parsed response and a logged JSON error, so the
				// dialog is always stopped once a non-null response arrives.
				tasks.remove(this);
				progressDialog
				.stop();
			}
		}
	}
	
}
