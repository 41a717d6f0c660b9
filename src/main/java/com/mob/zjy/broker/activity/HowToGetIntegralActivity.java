/*
 * Shows the point-earning rules for the logged-in broker as a list of rule entries plus an HTML
 * explanation. onCreate gets the default shared preferences and binds the rule ListView. findView
 * reads the broker id, binds the content text and calls notifyAdapter, which starts GetDataTask
 * while no list exists. The task shows a progress dialog and asks KernerlApi for the rules with
 * the broker id as the only parameter. On success it stores the rule list, binds it through
 * setAdapter and renders the content as HTML; on success or failure it removes itself from the
 * inherited tasks collection.
 */
package com.mob.zjy.broker.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.IntegralRuleAdapter;
import com.mob.zjy.model.broker.IntegralRuleVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class HowToGetIntegralActivity extends BaseActivity{

	SharedPreferences sp;
	ListView integral_rule;
	String broker_id;
	IntegralRuleAdapter adapter;
	ZjyProgressDialog progressDialog;
	TextView content;
	/**
	 * Stays null until the first successful load; notifyAdapter uses that to choose between
	 * fetching and binding.
	 */
	List<IntegralRuleVo> list;
	
	ZjyActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_get_integral);
		addActivity(this);
		
		sp=PreferenceManager.getDefaultSharedPreferences(this);
		// Bound here, before findView, because setAdapter, reached from the task, attaches the
		// adapter to this view.
		integral_rule=(ListView)findViewById(R.id.integral_rule);
		findView();
	}
	
	/**
	 * @功能 加载控件
	 */
	private void findView(){
		if(sp != null){
			// Must be read before notifyAdapter starts the task, because doInBackground reads this
			// field directly rather than any execute argument.
			broker_id=sp.getString("USER_ID", null);
		}
		content=(TextView)findViewById(R.id.content);
		notifyAdapter();
		initActionBar();
	}
	
	private void notifyAdapter(){
		if(list == null){
			actionTask();
		}else{
			setAdapter();
		}
	}
	
	private void actionTask(){
		GetDataTask getData=new GetDataTask();
		tasks.add(getData);
		// Started with no arguments; the broker id comes from the field.
		getData.execute();
	}
	
	/**
	 * @功能 给ListView设置数据源
	 */
	private void setAdapter(){
		// With a null list the adapter is not rebuilt, so whatever adapter the field already holds
		// is set again.
		if(list != null){
			adapter=new IntegralRuleAdapter(getApplicationContext(), list);
		}
		integral_rule.setAdapter(adapter);
		// Called only after the adapter is attached, so the helper works on the current rows.
		SetListViewHeight.setListViewHeight(integral_rule, 0);
		hideView(this);
		if(progressDialog != null){
			progressDialog.stop();
		}
	}
	
	
	/**
	 * @功能 加载数据
	 */
	class GetDataTask extends AsyncTask<String, Void, ParseModel>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if(progressDialog == null){
				progressDialog = new ZjyProgressDialog(HowToGetIntegralActivity.this);
				
			}
			progressDialog.start();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.housing.example/general.php?r=integral"; //请求的url
			String method = "getBrokerRule";//请求方法
			Object[] obj = {broker_id};//多参数，不定长度
			ParseModel res = new KernerlApi().getData(url, method, obj);
			return res;
		}
		
		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// A null result means the request failed: the dialog stops, the task is deregistered,
			// list stays null and content keeps its layout text.
			if(result == null){
				progressDialog.stop();
				tasks.remove(this);
				return;
			}
			list=result.getRule_list();
			setAdapter();
			// The content field holds HTML markup and is rendered with Html.fromHtml once the rule
			// list is bound.
			content.setText(Html.fromHtml(result.content));
			tasks.remove(this);
		}
	
	}
	
	/**
	 * @功能 标题栏
	 */
	private void initActionBar(){
		actionBar=(ZjyActionBar)findViewById(R.id.action_bar);
		actionBar.setTitleName("如何获得积分");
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
	}
	
}
