/*
 * Collects a name, phone number and address to redeem the points commodity passed in through the
 * intent, then submits the redemption on a background task. findView does three things: it wires
 * the two text fields to watchers and focus handling that show or hide their clear icons, prefills
 * them from default shared preferences, and validates the form on the convert button before
 * starting ConvertTask. ConvertTask sends the user id, the commodity id and the three form values.
 * On a 200 code it stores the returned points balance under "integral" and shows
 * ConvertSuccessDialog, whose button closes this screen; any other code shows the server message
 * as a toast.
 */
package com.mob.zjy.broker.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.dialog.ConvertSuccessDialog;
import com.mob.zjy.model.broker.IntegralCommdityValue;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import org.json.JSONObject;

/** 
* 描述：填写用户信息的界面
*/

public class ConvertSecondActivity extends BaseActivity implements View.OnFocusChangeListener,View.OnClickListener{

	ZjyActionBar actionBar;
	EditText client_name;
	EditText client_phone;
	EditText adress;
	ImageView clear_name,clear_phone;
	Button convert;
	ZjyProgressDialog progressDialog;
	/**
	 * Read from the "USER_ID" preference in findView and sent as the first request argument; it
	 * stays null if that preference is absent.
	 */
	String user_id;
	/**
	 * The commodity being redeemed: its id goes into the request and its comm_inter into the
	 * success dialog, so the caller must supply the "CommID" extra.
	 */
	IntegralCommdityValue commdity;
	AppApplication application;
	SharedPreferences sp;
	String broker_inter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convert_second);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		sp=PreferenceManager.getDefaultSharedPreferences(this);
		commdity = (IntegralCommdityValue) getIntent().getSerializableExtra("CommID");
		findView();
	}

	private void findView() {
		client_name=(EditText) findViewById(R.id.client_name);
		// The watchers are attached before the preference prefill below, so a non-empty stored
		// name or phone already makes its clear icon visible when the screen opens.
		client_name.addTextChangedListener(new NameTextWatcher());
		client_name.setOnFocusChangeListener(this);
		clear_name=(ImageView) findViewById(R.id.clear_name);
		clear_name.setOnClickListener(this);
		client_phone=(EditText) findViewById(R.id.client_phone);
		client_phone.addTextChangedListener(new PhoneTextWatcher());
		client_phone.setOnFocusChangeListener(this);
		clear_phone=(ImageView) findViewById(R.id.clear_phone);
		clear_phone.setOnClickListener(this);
		adress=(EditText) findViewById(R.id.adress);
		
		convert=(Button) findViewById(R.id.convert);
		convert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name=client_name.getText().toString();
				String phone=client_phone.getText().toString();
				String address=adress.getText().toString();
				// Accepts exactly 11 digits whose first digit is 1 and second is 3, 5 or 8; input
				// with spaces, a country prefix or any other second digit is rejected.
				String telRegex = "[1][358]\\d{9}";
				// Checks run in order and stop at the first failure, putting the error and focus
				// on that field; the address is never checked and may be sent empty.
				if (TextUtils.isEmpty(name)) {
					client_name.setError("姓名不能为空");
					client_name.requestFocus();
				} else if(!phone.matches(telRegex)){
					client_phone.setError("请输入正确手机号");
					client_phone.requestFocus();
				}else{
					ConvertTask task=new ConvertTask();
					tasks.add(task);
					// Argument order matters: doInBackground reads name, phone and address as
					// params 0, 1 and 2.
					task.execute(name,phone,address);
				}
			}
		});
		if(sp!=null){
			// Missing name or phone preferences fall back to empty text, which leaves the clear
			// icons hidden.
			user_id=sp.getString("USER_ID", null);
			String name=sp.getString("USER_NAME", "");
			String phone=sp.getString("USER_PHONE", "");
			client_name.setText(name);
			client_phone.setText(phone);
		}
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("奖品兑换");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			public void performAction() {
				onBackPressed();
			}

			public String getLText() {
				return null;
			}

			public int getLBgimg() {
				return R.drawable.img_back;
			}

			public int getTextSize() {
				return 0;
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_name:
			client_name.setText("");
			break;
		case R.id.clear_phone:
			client_phone.setText("");
			break;
		default:
			break;
		}
		
	}

	/**
	 * A field's clear icon is shown only while that field has focus and holds text; losing focus
	 * always hides it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.client_name:
			if(hasFocus){
				// Focusing the name field also hides the phone icon directly, on top of the phone
				// field's own focus-loss handling.
				clear_phone.setVisibility(View.INVISIBLE);
				if(TextUtils.isEmpty(client_name.getText())){
					clear_name.setVisibility(View.INVISIBLE);
				}else{
					clear_name.setVisibility(View.VISIBLE);
				}
			}else{
				clear_name.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.client_phone:
			if(hasFocus){
				if(TextUtils.isEmpty(client_phone.getText())){
					clear_phone.setVisibility(View.INVISIBLE);
				}else{
					clear_phone.setVisibility(View.VISIBLE);
				}
			}else{
				clear_phone.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Keeps the name clear icon in step with every text change, including text set from code such
	 * as the prefill or the clear action.
	 */
	class NameTextWatcher implements TextWatcher{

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
			if(TextUtils.isEmpty(s)){
				clear_name.setVisibility(View.INVISIBLE);
			}else{
				clear_name.setVisibility(View.VISIBLE);
			}
		}
	
	}
	class PhoneTextWatcher implements TextWatcher{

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
			if(TextUtils.isEmpty(s)){
				clear_phone.setVisibility(View.INVISIBLE);
			}else{
				clear_phone.setVisibility(View.VISIBLE);
			}
		}
	
	}
	
	/**
	 * Takes name, phone and address as its three string parameters and returns the raw response
	 * text, which is parsed on the UI thread.
	 */
	class ConvertTask extends AsyncTask<String,Void,String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 // A single progress dialog is created lazily and reused for every later submission.
			 if (progressDialog == null) {
				 progressDialog = new ZjyProgressDialog(ConvertSecondActivity.this);
			 }
				progressDialog.start();
		}
		
		@Override
		protected String doInBackground(String... params) {
			String url ="http://data.housing-platform.example/general.php?r=integral";
			Object[] obj={user_id,commdity.id,params[0],params[1],params[2]};
			KernerlApi kApi = new KernerlApi();
			String result=kApi.getHttpJSON(url, "integralComm", obj);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is stopped before parsing, so it closes even when the response cannot be
			// parsed.
			progressDialog.stop();
			try {
				JSONObject jo = new JSONObject(result);
				String code=jo.getString("code");
				String msg=jo.getString("msg");
				// broker_inter is read before the code is checked, so every response must carry
				// code, msg and broker_inter. If any of them is missing, or the result is null,
				// the exception is caught and printed, and neither the dialog nor the toast
				// appears.
				broker_inter=jo.getString("broker_inter");
				Log.i("tag", broker_inter);
				if("200".equals(code)){
					SharedPreferences.Editor edit=sp.edit();
					// commit writes the new balance synchronously, so the stored "integral" value
					// is updated by the time the dialog opens.
					edit.putString("integral", broker_inter).commit();
					ConvertSuccessDialog.Builder mBuilder=new ConvertSuccessDialog.Builder(ConvertSecondActivity.this,commdity.comm_inter,broker_inter);
					mBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Finishing after dismissal leaves this screen once the success dialog
							// is acknowledged.
							finish();
						}
					});
					mBuilder.create().show();
				}else{
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	
	
}
