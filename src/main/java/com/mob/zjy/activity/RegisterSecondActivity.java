/*
 * Collects the remaining registration details (city, brokerage company, store name and person
 * name) and submits them for the user id kept in default SharedPreferences. City and company are
 * picked in screens started for result, with request codes 2 and 1, and onActivityResult stores
 * their ids. Save checks the fields in order: city, company, store, name. SaveDataTask then posts
 * them and opens CheckActivity when the server replies with code "200".
 */
package com.mob.zjy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.CityVo;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSecondActivity extends BaseActivity implements View.OnClickListener{

	TextView choose_firm;//所选公司
	TextView choose_city;//城市
	EditText stores_name;//门店名
	EditText user_name;//姓名
	Button save_button;//保存
	SharedPreferences sp;
	String user_id;
	ZjyActionBar actionBar;
	String city_id;
	String complany_id;
	ZjyProgressDialog progressDialog;
	List<CityVo> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_second);
		addActivity(this);
		sp=PreferenceManager.getDefaultSharedPreferences(this);
		if (sp!=null) {
			// Stays null when no id is stored; the value is sent as it is in SaveDataTask.
			user_id=sp.getString("USER_ID", null);
		}
		findView();
	}
	private void findView(){
		
		choose_firm=(TextView) findViewById(R.id.chose_firm);
		choose_firm.setOnClickListener(this);
		choose_city=(TextView) findViewById(R.id.choose_city);
		choose_city.setOnClickListener(this);
		save_button=(Button) findViewById(R.id.save_button);
		save_button.setOnClickListener(this);
		stores_name=(EditText) findViewById(R.id.stores_name);
		user_name=(EditText) findViewById(R.id.user_name);
		initActionBar();
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.save_button:
			String storeName=stores_name.getText().toString();
			String userName=user_name.getText().toString();
			// The first failing check shows its message and nothing is sent.
			if (city_id==null) {
				Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(choose_firm.getText().toString())) {
				Toast.makeText(this, "请选择经纪公司", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(storeName)) {
				stores_name.setError("请输入门店");
				stores_name.requestFocus();
			}else if (TextUtils.isEmpty(userName)) {
				user_name.setError("请输入姓名");
				user_name.requestFocus();
			}else {
				SaveDataTask task=new SaveDataTask();
				tasks.add(task);
				task.execute(storeName,userName);
			}
			break;
		case R.id.choose_city:
			intent.setClass(getApplicationContext(), RegisterChooseCity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.chose_firm:
			// The company list is loaded per city, so picking a company is refused until a city id
			// exists.
			if (city_id==null) {
				Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
			}else {
				intent.setClass(getApplicationContext(), RegisterChoseActivity.class);
				intent.putExtra("City_id", city_id);
				startActivityForResult(intent, 1);
			}
		default:
			break;
		}
	}
	class SaveDataTask extends AsyncTask<String, Void, String>{
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog==null) {
				progressDialog=new ZjyProgressDialog(RegisterSecondActivity.this);
			}
			progressDialog.start();
		}
		
		@Override
		protected String doInBackground(String... params) {
			String url="http://data.broker-app.example/general.php?r=api";
			// Argument order is user id, company id, store name, person name, matching the execute
			// call in onClick.
			Object[] obj={user_id,complany_id,params[0],params[1]};
			String result=new KernerlApi().getHttpJSON(url, "perfectInfo", obj);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty response counts as a failed registration.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
				tasks.remove(this);
			}else{
				// On a JSONException only the stack trace is printed; the dialog is still stopped
				// and the task removed below.
				try {
					JSONObject job=new JSONObject(result);
					String code=job.getString("code");
					String msg=job.getString("msg");
					// code is compared as a string; any other value shows the server's msg text.
					if ("200".equals(code)) {
						Toast.makeText(getApplicationContext(), "完善成功", Toast.LENGTH_SHORT).show();
						Intent intent =new Intent();
						intent.setClass(getApplicationContext(), CheckActivity.class);
						startActivity(intent);
					}else{
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressDialog.stop();
				tasks.remove(this);
			
			}
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when a picker closes without setting a result, for example on back, so the
		// previous choice is kept.
		if (data!=null) {
			
			
			if (requestCode==1) {
				choose_firm.setText(data.getStringExtra("complany"));
				complany_id=data.getStringExtra("complany_id");
			}
			if (requestCode==2) {
				choose_city.setText(data.getStringExtra("city"));
				// A new city invalidates the chosen company, so its name and id are cleared and it
				// must be picked again.
				choose_firm.setText("");
				complany_id=null;
				city_id=data.getStringExtra("city_id");
			}
		}
		
	}
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("完善资料");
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
}
