/*
 * Lets a broker change their bound mobile number. On start it fills the phone field with the
 * number passed in the intent and reads the user id from the default shared preferences. It then
 * wires focus listeners and text watchers so that only the focused, non-empty field shows its
 * clear icon. The code button checks the new number and runs GetPhoneCode, which on success locks
 * the button for a 60-second countdown. Save checks all three fields and runs UpdateTask with
 * phone, code and password. Both tasks share one progress dialog and are tracked in tasks.
 */
package com.mob.zjy.broker.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyActionBar.LeftAction;
import com.mob.zjy.view.ZjyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *             修改手机号activity
 */
public class UpdateBrokerPhoneActivity extends BaseActivity implements OnClickListener {
    AppApplication application;
	ZjyActionBar actionBar;
	//自定义等待框
	ZjyProgressDialog progressDialog;
	//手机号
	EditText forget_phone;
	//验证码
	EditText forget_phoneCode;
	//密码
	EditText forget_pass;
	////手机号输入框内容清除按钮
	ImageView clear_forget_phone;
	//验证码输入框内容清除按钮
	ImageView clear_forget_phoneCode;
	//密码输入框内容清除按钮
	ImageView clear_forget_pass;
	//获取验证码按钮
	Button timeButton;
	//从前一个界面传入的手机号
	String oldphone;
	//从sp中获取UserId
	String user_id;	
	SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        application = (AppApplication) getApplication();
        // Registers this screen in the application's activity list.
        application.getActivitys().add(this);
		setContentView(R.layout.activity_broker_update_phone);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Number the broker is changing from. The code button compares it with the space-stripped
		// field text to refuse an unchanged number.
		oldphone = getIntent().getStringExtra("Updatedata");
		// Must run after setContentView and after sp and oldphone are set, because findView reads
		// all three.
		findView();
	}
	/**
	 * 初始化控件
	 */
	private void findView() {
		if(sp!=null){
			// Stays null when USER_ID is absent. It is sent as the first argument of
			// updateBrokerMobile.
			user_id = sp.getString("USER_ID", null);
		}
		
		forget_phone = (EditText) findViewById(R.id.forget_phone);
		// The text is set before PhoneWatcher is attached, so the prefilled number is not
		// reformatted with spaces.
		forget_phone.setText(oldphone);
		clear_forget_phone = (ImageView) findViewById(R.id.clear_forget_phone);
		forget_phone.setOnFocusChangeListener(new MyOnfocusChangeListener());
		forget_phone.addTextChangedListener(new PhoneWatcher());
		clear_forget_phone.setOnClickListener(this);
		
		forget_phoneCode = (EditText) findViewById(R.id.forget_phoneCode);
		clear_forget_phoneCode = (ImageView) findViewById(R.id.clear_forget_phoneCode);
		forget_phoneCode.setOnFocusChangeListener(new MyOnfocusChangeListener());
		forget_phoneCode.addTextChangedListener(new PhoneCodeWatcher());
		clear_forget_phoneCode.setOnClickListener(this);
		
		forget_pass = (EditText) findViewById(R.id.forget_pass);
		clear_forget_pass = (ImageView) findViewById(R.id.clear_forget_pass);
		forget_pass.addTextChangedListener(new PassCodeWatcher());
		forget_pass.setOnFocusChangeListener(new MyOnfocusChangeListener());
		clear_forget_pass.setOnClickListener(this);
		
		timeButton = (Button) findViewById(R.id.timeButton);
		timeButton.setOnClickListener(this);
		
		
		initActionBar();
	}
	//顶部工具条
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("修改手机号");
		actionBar.setLeftBgResource(new LeftAction() {
			
			@Override
			public void performAction() {
				UpdateBrokerPhoneActivity.this.onBackPressed();
				
			}
			
			@Override
			public String getLText() {
				return null;
			}
			
			@Override
			public int getTextSize() {
				return 0;
			}
			
			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}
		});
		actionBar.setRightBgResource(new ZjyActionBar.Action() {
			
			@Override
			public void performAction() {
				// Strips the spaces PhoneWatcher inserts, e.g. "138 1234 5678" becomes
				// "13812345678". The regex needs exactly 11 digits: a 1, then 3, 5 or 8, then nine
				// digits.
				String phone = forget_phone.getText().toString().replaceAll(" ", "");
				String telRegex = "[1][358]\\d{9}" ;
				String code = forget_phoneCode.getText().toString();
				String pass = forget_pass.getText().toString();
				
				// Checks run in order and the first failure marks that field and focuses it. The
				// task starts only when every check passes. Unlike the code button, this path does
				// not compare the number with oldphone.
				if(TextUtils.isEmpty(phone)){
					forget_phone.setError("手机号不能为空");
					forget_phone.requestFocus();
				}else if(!phone.matches(telRegex)){
					forget_phone.setError("请输入正确手机号");
					forget_phone.requestFocus();
				}else if(TextUtils.isEmpty(code)){
					forget_phoneCode.setError("验证码不能为空");
					forget_phoneCode.requestFocus();
				}else if(TextUtils.isEmpty(pass)){
					forget_pass.setError("密码不能为空");
					forget_pass.requestFocus();
				}else{
					UpdateTask task = new UpdateTask();
					tasks.add(task);
					// Argument order phone, code, pass matches params[0], params[1], params[2] in
					// UpdateTask.doInBackground.
					task.execute(phone,code,pass);
				}
			}
			
			@Override
			public String getRText() {
				return "保存";
			}
			
			@Override
			public int getRBgimg() {
				return 0;
			}
		});
	}
	
	//控件监听事件
	@Override
	public void onClick(View v) {
		//手机格式
		String phone = forget_phone.getText().toString().replaceAll(" ", "");
		String telRegex = "[1][358]\\d{9}" ;
		switch (v.getId()) {
		case R.id.clear_forget_phone:// 清空手机号输入框内容
			forget_phone.setText(null);
			break;
		case R.id.clear_forget_phoneCode:// 清空验证码输入框内容
			forget_phoneCode.setText(null);
			break;
		case R.id.clear_forget_pass:// 清空密码输入框内容
			forget_pass.setText(null);
			break;
		case R.id.timeButton:// 获取验证码
			//用于限制用户填写新手机号与原手机号相同
			if(oldphone.equals(phone)){
				forget_phone.setError("修改后的手机号与原手机号相同");
				forget_phone.requestFocus();
			}else{
				if(TextUtils.isEmpty(phone)){
					forget_phone.setError("手机号不能为空");
					forget_phone.requestFocus();
					break;
				}else if(!phone.matches(telRegex)){
					forget_phone.setError("请输入正确手机号");
					forget_phone.requestFocus();
					break;
				}
				GetPhoneCode task = new GetPhoneCode();
				tasks.add(task);
				task.execute(phone);
			}
			break;
		}
		
		
	}
	
	/**
	 * 类说明 ：修改手机号的键盘焦点监听事件
	 */
	class MyOnfocusChangeListener implements OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only the phone case tests hasFocus. The code and password cases also run when those
			// fields lose focus, re-evaluating the icons against the current text.
			switch (v.getId()) {
			case R.id.forget_phone:
				if (hasFocus) {
					clear_forget_phoneCode.setVisibility(View.INVISIBLE);// 点击过后就不显示了
					clear_forget_pass.setVisibility(View.INVISIBLE);// 点击过后就不显示了
					if(TextUtils.isEmpty(forget_phone.getText().toString())){
						clear_forget_phone.setVisibility(View.INVISIBLE);
					}else{
						clear_forget_phone.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.forget_phoneCode:
				clear_forget_phone.setVisibility(View.INVISIBLE);// 点击过后就不显示了
				clear_forget_pass.setVisibility(View.INVISIBLE);// 点击过后就不显示了
				if(TextUtils.isEmpty(forget_phoneCode.getText().toString())){
					clear_forget_phoneCode.setVisibility(View.INVISIBLE);
				}else{
					clear_forget_phoneCode.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.forget_pass:
				clear_forget_phone.setVisibility(View.INVISIBLE);// 点击过后就不显示了
				clear_forget_phoneCode.setVisibility(View.INVISIBLE);// 点击过后就不显示了
				if(TextUtils.isEmpty(forget_pass.getText().toString())){
					clear_forget_pass.setVisibility(View.INVISIBLE);
				}else{
					clear_forget_pass.setVisibility(View.VISIBLE);
				}
				break;
			}
			
		}
	}
		
		
	/**
	 * 类说明 ：手机号编辑框输入规范监听器
	 */
	class PhoneWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the display grouped 3-4-4 by acting only at lengths 4 and 9. Typing "1381"
			// becomes "138 1". Deleting back to "138 " leaves a trailing space, which is trimmed
			// to "138".
			String contents = s.toString();
			int length = contents.length();
			if(length == 4) {
				if(contents.substring(3).equals(" ")){
					contents = contents.substring(0,3);
					// setText calls this watcher again, but the new length is 3 or 5, so neither
					// branch fires and the recursion stops. setSelection puts the cursor back at
					// the end.
					forget_phone.setText(contents);
					forget_phone.setSelection(contents.length());
				}else{
					contents = contents.substring(0,3) + " " + contents.substring(3);
					forget_phone.setText(contents);
					forget_phone.setSelection(contents.length());
				}
			} else if(length == 9){
				if(contents.substring(8).equals(" ")){
					contents = contents.substring(0,8);
					forget_phone.setText(contents);
					forget_phone.setSelection(contents.length());
				}else{
					// Example: "138 12345" becomes "138 1234 5", giving the second group
					// separator.
					contents = contents.substring(0,8) + " " + contents.substring(8);
					forget_phone.setText(contents);
					forget_phone.setSelection(contents.length());
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the clear icon while the field has text and hides it once the field is
			// emptied.
			if(TextUtils.isEmpty(s)){
				clear_forget_phone.setVisibility(View.INVISIBLE);
			}else{
				clear_forget_phone.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 类说明 ：验证码编辑框输入规范监听器
	 */
	class PhoneCodeWatcher implements TextWatcher{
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
			// Same visibility rule as the phone field, applied to the code clear icon.
			if(TextUtils.isEmpty(s)){
				clear_forget_phoneCode.setVisibility(View.INVISIBLE);
			}else{
				clear_forget_phoneCode.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 类说明 ：密码编辑框输入规范监听器
	 */
	class PassCodeWatcher implements TextWatcher{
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
			// Same visibility rule, applied to the password clear icon.
			if(TextUtils.isEmpty(s)){
				clear_forget_pass.setVisibility(View.INVISIBLE);
			}else{
				clear_forget_pass.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 *			 获取验证码
	 */
	class GetPhoneCode extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and shared with UpdateTask. Whichever task runs first
			// decides which constructor builds it, with or without the loading text.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(
						UpdateBrokerPhoneActivity.this);
			}
			progressDialog.start();
		}
		
		@Override
		protected String doInBackground(String... params) {
			String url = "http://data.app.example/general.php?r=api";
			// Only the new number is sent to request a verification code.
			Object[] obj = {params[0]};
			String result = new KernerlApi().getHttpJSON(url, "setMobileUpdatePassCode", obj);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result is treated as a failed request: the user gets a network toast and the
			// dialog is closed.
			if (result == null) {
				Toast.makeText(getApplicationContext(), "获取失败，请检查网络链接是否正常",
						Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			}else{
				try {
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					String msg = jo.getString("msg");
					
					// Only code "200" shows the server's msg and starts the countdown. Any other
					// code shows a fixed "number already bound" toast and ignores msg.
					if("200".equals(code)){
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
						// Runs for 60000 ms in 1000 ms steps. Each tick disables the button and
						// shows whole seconds left, e.g. 45200 ms becomes "45s". onFinish
						// re-enables the button for another request.
						new CountDownTimer(1000 * 60, 1000) {

							@Override
							public void onTick(long millisUntilFinished) {
								//倒计时期间显示剩余秒数并禁用按钮
								timeButton.setText(millisUntilFinished / 1000 + "s后重新发送");
								timeButton.setTextColor(getResources().getColor(R.color.zthui));
								timeButton.setEnabled(false);
							}

							@Override
							public void onFinish() {
								//60s倒计时结束后，恢复按钮以便重新获取验证码
								timeButton.setText("重新获取验证码");
								timeButton.setTextColor(getResources().getColor(R.color.blue));
								timeButton.setEnabled(true);
							}
						}.start();
					}else {
						Toast.makeText(getApplicationContext(), "该手机号已绑定帐号",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after parsing, whether the code was accepted or not.
				tasks.remove(this);
				progressDialog.stop();
			}
		}
	}
	
	
	/**
	 *	 修改手机号
	 */
	class UpdateTask extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(UpdateBrokerPhoneActivity.this,
						"加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			String url = "https://data.app.example/general.php?r=broker";
			// The stored user id goes first, followed by the new phone, the code and the password
			// in the order execute received them.
			Object[] obj = { user_id, params[0], params[1], params[2] };
			String res = new KernerlApi().getHttpJSON(url, "updateBrokerMobile", obj);
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// "".equals(result) is evaluated first and is false for null, so both an empty and
				// a null response fall to the failure branch.
				if(!"".equals(result) && result != null){
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					String msg = jo.getString("msg");
					if("200".equals(code)){
						// Reports success to the calling activity with RESULT_OK and closes this
						// screen. On any other code the server's msg is shown for longer.
						UpdateBrokerPhoneActivity.this.setResult(RESULT_OK);
						UpdateBrokerPhoneActivity.this.finish();
					}else{
						Toast.makeText(UpdateBrokerPhoneActivity.this, msg, Toast.LENGTH_LONG).show();
					}
					if (progressDialog != null) {
						progressDialog.stop();
					}
					tasks.remove(this);
				}else{
					// An empty or missing response only closes the dialog and shows a generic
					// failure toast.
					progressDialog.stop();
					Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
 	}

}
