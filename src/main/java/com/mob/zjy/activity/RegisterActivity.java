/*
 * Runs the registration screen, which collects a phone number, an SMS verification code and a
 * password. findView wires the buttons, the terms checkbox and a watcher that spaces the phone
 * number as 3-4-4. timeButton validates only the phone and runs GetPhoneCode, which starts a
 * 60-second resend countdown or opens a dialog depending on the server code. next_button validates
 * all three fields and runs RegisterTask, which on success saves login state to sp and opens
 * RegisterSecondActivity. Both tasks share one lazily created progressDialog and register
 * themselves in tasks.
 */
package com.mob.zjy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	//手机号
	EditText register_phone;
	//手机验证码
	EditText phone_code;
	//注册密码
	EditText  pass_word;
	//文字计时
	Button timeButton;
	//下一步
	Button next_button;
	//加载进度条
	ZjyProgressDialog progressDialog;
	//ActionBar
	ZjyActionBar actionBar;
	/**
	 * Application object whose activity list this screen joins in onCreate.
	 */
	AppApplication mApplication;
	/**
	 * Default shared preferences; RegisterTask writes the login state here after a successful
	 * registration.
	 */
	SharedPreferences  sp;
	TextView deal;
	/**
	 * Its checked state is the only thing here that enables or disables next_button.
	 */
	CheckBox chek_deal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mApplication = (AppApplication) getApplication();
		mApplication.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// findView looks views up in the layout, so it must run after setContentView.
		findView();
	}
	
	private void findView(){
		register_phone = (EditText) findViewById(R.id.register_phone);
		phone_code = (EditText) findViewById(R.id.register_phoneCode);
		pass_word = (EditText) findViewById(R.id.pass_word);
		timeButton = (Button) findViewById(R.id.timeButton);
		next_button = (Button) findViewById(R.id.next_button);
		timeButton.setOnClickListener(this);
		next_button.setOnClickListener(this);
		chek_deal=(CheckBox) findViewById(R.id.chek_deal);
		deal = (TextView) findViewById(R.id.deal);
		
		
		//条款
		deal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 Intent intent = new Intent();
				 intent.setClass(RegisterActivity.this,DealActivity.class);
				 startActivity(intent);
			}
		});
		
		
		
		//勾选条款
		chek_deal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked enables next_button on a yellow background; unchecked disables it on
				// grey.
				if (isChecked) {
					next_button.setEnabled(true);
					next_button.setBackgroundResource(R.color.yellow);
				} else {
					next_button.setEnabled(false);
					next_button.setBackgroundResource(R.color.zthui);
				}
			}
		});
		
		//手机号按 3-4-4 格式插入空格
		register_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only lengths 4 and 9 are handled. Typing "1381" becomes "138 1", and deleting
				// back to "138 " trims to "138". The same happens at the second gap, so "138
				// 12345" becomes "138 1234 5". setText fires this callback again, but the new
				// lengths (5, 3, 10 or 8) match neither branch, so it does not loop.
				String contents = s.toString();
				int length = contents.length();
				if(length == 4){
					if(contents.substring(3).equals(" ")){
						contents = contents.substring(0,3);
						register_phone.setText(contents);
						// setText resets the selection, so the cursor is moved back to the end.
						register_phone.setSelection(contents.length());
					}else{
						contents = contents.substring(0,3) + " " + contents.substring(3);
						register_phone.setText(contents);
						register_phone.setSelection(contents.length());
					}
				}else if(length == 9){
					if(contents.substring(8).equals(" ")){
						contents = contents.substring(0,8);
						register_phone.setText(contents);
						register_phone.setSelection(contents.length());
					}else{
						contents = contents.substring(0,8) + " " + contents.substring(8);
						register_phone.setText(contents);
						register_phone.setSelection(contents.length());
					}
				}
				
				}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		initActionBar();
	}

	private void initActionBar(){
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("注册");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			@Override
			public void performAction() {
				onBackPressed();
			}
			public int getLBgimg() {
				return R.drawable.img_back;
			}
			public String getLText() {
				return null;
			}
			public int getTextSize() {
				return 0;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// The formatter's spaces are stripped, so "138 1234 5678" becomes "13812345678". The regex
		// then needs 1, then one of 3, 5 or 8, then nine digits: eleven digits in all.
		String phone = register_phone.getText().toString().replaceAll(" ", "");
		String telRegex = "[1][358]\\d{9}"; 
		String phoneCode = phone_code.getText().toString();
		String pass = pass_word.getText().toString();
		// Both buttons read the same field values, which are taken before the switch.
		switch (v.getId()) {
		case R.id.next_button:
			//判断手机号
			if (TextUtils.isEmpty(phone)) {
				register_phone.setError("手机号不能为空");
				register_phone.requestFocus();
			} else if(!phone.matches(telRegex)){
				register_phone.setError("请输入正确的手机号");
				register_phone.requestFocus();
			}else if (TextUtils.isEmpty(phoneCode)) {
				phone_code.setError("验证码不能为空");
				phone_code.requestFocus();
			}else if (TextUtils.isEmpty(pass)) {
				pass_word.setError("密码不能为空");
				pass_word.requestFocus();
			} else if (pass.length() < 6) {
				pass_word.setError("密码长度不能低于6位");
				pass_word.requestFocus();
			}else if (pass.length() > 12) {
				pass_word.setError("密码长度不能超过12位");
				pass_word.requestFocus();
			}else{
			RegisterTask task = new RegisterTask();
			tasks.add(task);
			// The parameter order is phone, password, code, and RegisterTask forwards it
			// unchanged.
			task.execute(phone,pass,phoneCode);
			}
			break;
		case R.id.timeButton:
			//判断手机号
			if (TextUtils.isEmpty(phone)) {
				register_phone.setError("手机号不能为空");
				register_phone.requestFocus();
			} else if(!phone.matches(telRegex)){
				register_phone.setError("请输入正确的手机号");
				register_phone.requestFocus();
			}else{
			GetPhoneCode task = new GetPhoneCode();
			tasks.add(task);
			task.execute(phone);
			}
			break;
		}
	}
	
	/**
	 * Sends the stripped phone number and reacts to the JSON "code" the server returns.
	 */
	class GetPhoneCode extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and shared with RegisterTask, so both tasks start and
			// stop the same instance.
			if(progressDialog == null){
				progressDialog = new ZjyProgressDialog(RegisterActivity.this);
				}
			progressDialog.start();
		}
		@Override
		protected String doInBackground(String... params) {
			String url ="http://data.example/general.php?r=api";
			Object[] obj = new Object[]{params[0]};
			KernerlApi api = new KernerlApi();
            String result = api.getHttpJSON(url,"setMobileRegistCode",obj);
           return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			//判断是否联网
					if(result == null || "".equals(result))
					{
					Toast.makeText(getApplicationContext(), "获取失败，请检查网络链接是否正常", Toast.LENGTH_SHORT).show();
					progressDialog.stop();
					} else 
						{
						try {
							JSONObject jo = new JSONObject(result);
							String code = jo.getString("code");
							String msg = jo.getString("msg");
							//判断获取验证码是否成功
							if ("200".equals(code)) {
								Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								//计算60秒
								CountDownTimer timer = new CountDownTimer(60000, 1000) {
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
									};
								timer.start();
							} else if("199".equals(code)){
								showDialogSeting();
							}else if("110".equals(code)){
								//提示该号已经被注册，是否进入登录页面(进入登录页面 )
								showDialog();
							}
						} catch (JSONException e) {
							// A malformed response or a missing "code" or "msg" key ends up here.
							// The task is still removed and the dialog stopped below.
							e.printStackTrace();
						}
						tasks.remove(this);
						progressDialog.stop();
						}
				
				} 
			}
	
	/**
	 * Shown when the number is already registered. "登录" opens LoginActivity without finishing this
	 * screen.
	 */
	public void showDialog(){
		 new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle("该号已经注册")
		.setMessage("该手机号已经注册，是否直接登录？")
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setPositiveButton("登录", new  DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),LoginActivity.class);
				startActivity(intent);
			}
		}).create().show();
	}
	
	/**
	 * Passes the phone text as typed, spaces included (for example "138 1234 5678"), as the
	 * "Phone" extra.
	 */
	public void showDialogSeting(){
		 new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage("你已注册，设置密码即可登录")
		.setPositiveButton("马上去设置密码", new  DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.putExtra("Phone",register_phone.getText().toString());
				intent.setClass(getApplicationContext(), SettingPassActivity.class);
				startActivity(intent);
			}
		}).create().show();
	}
	
	
	/**
	 * Submits phone, password and code, and on code "200" stores credentials and moves to the
	 * second registration step.
	 */
	class RegisterTask extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressDialog == null){
				progressDialog = new ZjyProgressDialog(RegisterActivity.this);
				}
			progressDialog.start();	
		}

		@Override
		protected String doInBackground(String... params) {
			String url ="https://data.example/general.php?r=api";
			Object[] obj = new Object[]{params[0],params[1],params[2]};
			KernerlApi api = new KernerlApi();
            String result = api.getHttpJSON(url,"message",obj);
			return result;
		}
		 
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only null counts as a network failure here. An empty string reaches the JSONObject
			// constructor and is handled by the catch block.
			if(result == null){
				Toast.makeText(getApplicationContext(), "网路异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			}else{
				try {
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					String msg = jo.getString("msg");
					if("200".equals(code)){
						// "user_id" is read before anything is saved, so if it is missing the
						// JSONException skips both saving and navigation.
						String user_id = jo.getString("user_id");
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						//保存登录状态
						SharedPreferences.Editor edit = sp.edit();
						edit.putBoolean("Is_Check", true);
						edit.putString("Phone", register_phone.getText().toString().replaceAll(" ", ""));
						edit.putString("Pass", pass_word.getText().toString());
						edit.putString("USER_ID", user_id);
						edit.commit();
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), RegisterSecondActivity.class);
						intent.putExtra("User_id", user_id);
						startActivity(intent);
					}else{
						Toast.makeText(getApplicationContext(),  msg, Toast.LENGTH_SHORT).show();
						//收起软键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.showSoftInput(register_phone, InputMethodManager.SHOW_FORCED);
						imm.hideSoftInputFromWindow(register_phone.getWindowToken(), 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both the success and the failure branches of a parsed response.
				tasks.remove(this);
				progressDialog.stop();
			   }
			}
		}
}
