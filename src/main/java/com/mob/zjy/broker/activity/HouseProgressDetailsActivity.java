/*
 * Shows the purchase-progress records for one customer and one property. onCreate reads the
 * logged-in user id from the default shared preferences and the customer and property ids from the
 * launching intent. findView then binds the views and calls notifyAdapter, which starts
 * GetDataTask while no list has been loaded. The task shows a progress dialog and fetches the
 * records off the main thread through KernerlApi, passing the three ids in a fixed order. On
 * success it stores the records in list and hands them to setAdapter, which fills the header and
 * the list and stops the dialog.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.HouseProgressAdapter;
import com.mob.zjy.model.broker.ByHouseProgressValue;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class HouseProgressDetailsActivity extends BaseActivity{

	ListView listView;
	HouseProgressAdapter adapter;
	/**
	 * Stays null until GetDataTask delivers a result; notifyAdapter treats null as "not loaded
	 * yet" and fetches instead of binding.
	 */
	List<ByHouseProgressValue> list;
	ZjyProgressDialog progressDialog;
	String house_id;
	String cust_id;
	String user_id;
	
	SharedPreferences sp;
	
	/*房源名称*/
	TextView house_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_house_progress_details);
		addActivity(this);
		
		sp=PreferenceManager.getDefaultSharedPreferences(this);
		if(sp!=null){
			// The default is null when no user id was stored, and that null is then sent as the
			// first request parameter.
			user_id=sp.getString("USER_ID", null);
		}
		
		Intent it=getIntent();
		// Extra keys are case-sensitive, so the caller must use exactly "Cust_id" and "House_id".
		cust_id=it.getStringExtra("Cust_id");
		house_id=it.getStringExtra("House_id");
		findView();
	}
	
	/**
	 * @功能  初始化控件
	 */
	private void findView(){
		house_name=(TextView)findViewById(R.id.house_name);
		listView=(ListView)findViewById(R.id.listView);
		// Must run after the two views above are bound, because setAdapter writes to both
		// house_name and listView.
		notifyAdapter();
		initActionBar();
	}
	
	private void notifyAdapter(){
		if(list==null){
			actionTask();
		}else{
			setAdapter();
		}
	}
	
	/**
	 * @功能 设置数据
	 */
	private void setAdapter(){
		// The header shows only the first record's property name; with an empty list the header
		// keeps its layout text and the list shows no rows.
		if(!list.isEmpty()){
			house_name.setText(list.get(0).house_name);
		}
		adapter=new HouseProgressAdapter(getApplicationContext(), list);
		listView.setAdapter(adapter);
		// The dialog is only created in onPreExecute, so it is null if setAdapter runs before any
		// task has started.
		if(progressDialog!=null){
			progressDialog.stop();
		}
	}
	
	private void actionTask(){
		GetDataTask getDataTask=new GetDataTask();
		// Kept in the inherited tasks collection while it runs; onPostExecute removes it only on
		// the success path.
		tasks.add(getDataTask);
		// The order matters: doInBackground reads params[0], [1] and [2] as user, customer and
		// house id.
		getDataTask.execute(user_id,cust_id,house_id);
	}
	
	/**
	 * 功能 加载数据
	 */
	class GetDataTask extends AsyncTask<String, Void, ParseModel>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// One dialog is created lazily and reused by every later task.
			if(progressDialog==null){
				progressDialog = new ZjyProgressDialog(HouseProgressDetailsActivity.this);	
			}
			progressDialog.start();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.housing.example/general.php?r=broker"; //请求的url
			String method = "getCustProgressAll";//请求方法
			Object[] obj = {params[0],params[1],params[2]};//多参数，不定长度
			ParseModel result=new KernerlApi().getData(url, method, obj);
			return result;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// A null result is treated as a network failure.
			if(null != result){
				list=result.getProgressAll();
				setAdapter();
				tasks.remove(this);
			}else{
				// On failure list stays null, so a later notifyAdapter call would fetch again
				// instead of binding.
				Toast.makeText(getApplicationContext(), "网路异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			}
		}
	}
	
	/**
	 * @功能  标题栏
	 */
	private void initActionBar(){
		final ZjyActionBar actionBar=(ZjyActionBar)findViewById(R.id.action_bar);
		actionBar.setTitleName("购房进度");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction(){
			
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
	}
	
}
