/*
 * Shows a broker's points: the balance kept in default preferences under "integral", a per-project
 * points list whose values are summed into a total, and a conversion history. onCreate binds the
 * views and reaches notifyAdapter, which starts GetDataTask while neither list is loaded. The task
 * sends broker_id to the API, stores both returned lists and calls setAdapter. Tapping a project
 * row opens an IntegralPopupWindow for that row's rule_code. The activity adds itself to the
 * application's activity list and each running task to the inherited tasks list.
 */
package com.mob.zjy.broker.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.ConvertHistoryAdapter;
import com.mob.zjy.broker.adapter.ProjectIntegralAdapter;
import com.mob.zjy.model.broker.ConvertHistoryVo;
import com.mob.zjy.model.broker.ProjectIntegralVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.IntegralPopupWindow;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 经纪人 积分明细
 * 
 *
 */
public class IntegralDetailsActivity extends BaseActivity {
	ListView p_listView,c_listView;
	List<ProjectIntegralVo> p_list;
	List<ConvertHistoryVo> c_list;
	ProjectIntegralAdapter p_adapter;
	ConvertHistoryAdapter c_adapter;
	TextView integral_total;
	View change,back_view;
	TextView broker_integral;
	String broker_id;
	String integral;
	SharedPreferences sp;
	Context mContext;
	ZjyProgressDialog progressDialog;
	AppApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_details);
		application=(AppApplication) getApplication();
		application.getActivitys().add(this);
		mContext=this;
		sp=PreferenceManager.getDefaultSharedPreferences(this);
		change=findViewById(R.id.change);
		broker_integral=(TextView) findViewById(R.id.broker_integral);
		findView();
		
	}
	private void findView() {
		if (sp!=null)
		broker_id=sp.getString("USER_ID", null);
		back_view=findViewById(R.id.back_view);
		back_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initListView();
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (sp!=null){
			// This is read on every onStart rather than in onCreate, so the shown balance updates
			// when the user comes back to this screen; a missing key shows an empty string.
			integral=sp.getString("integral", "");
			broker_integral.setText(integral);
			
		}

	}


	private void initListView() {
		integral_total=(TextView) findViewById(R.id.integral_total);
		p_listView=(ListView) findViewById(R.id.project_integral);
		c_listView=(ListView) findViewById(R.id.convert_history);
		TextView empty=(TextView)findViewById(R.id.empty);
		// The empty view covers only the conversion history; the project list has none.
		c_listView.setEmptyView(empty);
		p_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is built from this same p_list, so a clicked position always has a
				// matching entry.
				String ruleCode=p_list.get(position).rule_code;
				IntegralPopupWindow pop=new IntegralPopupWindow(mContext,ruleCode,broker_id);
				pop.showAtLocation(change, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		notifyAdapter();
	}

	private void notifyAdapter() {
		// Both lists start null, so the first pass always fetches; once either one is set, later
		// calls only rebuild the adapters.
		if(p_list==null&&c_list==null){
			actionTask();
		}else{
			setAdapter();
		}
	}

	private void actionTask() {
		GetDataTask task=new GetDataTask();
		tasks.add(task);
		task.execute();
	}
	class GetDataTask extends AsyncTask<String ,String ,ParseModel>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and reused on later fetches. setAdapter, or a failed fetch,
			// stops it.
			if (progressDialog==null){
				progressDialog=new ZjyProgressDialog(IntegralDetailsActivity.this);
			}
			progressDialog.start();
		}
		@Override
		protected ParseModel doInBackground(String... params) {
			String url="http://data.housing.example/general.php?r=integral";
			Object[] obj={broker_id};
			ParseModel res=new KernerlApi().getData(url, "getBrokerRemind", obj);
			return res;
		}
		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// A null result leaves both lists null and no adapters are set; the dialog is stopped
			// here because setAdapter is skipped.
			if(result==null){
				progressDialog.stop();
				tasks.remove(this);
				return;
			}
			c_list=result.getCommBroker_list();
			p_list=result.getRemindBroker_list();
			setAdapter();
			tasks.remove(this);
		}
		
	}
	private void setAdapter() {
		if(p_list!=null){
			p_adapter=new ProjectIntegralAdapter(this, p_list);
			int num=0;
			for (int i = 0; i < p_list.size(); i++) {
				// Each inter_value is a numeric string; for values "5", "10" and "-3" the total
				// shown is 12. A non-numeric value throws NumberFormatException.
				num+=Integer.parseInt(p_list.get(i).inter_value);
			}
			integral_total.setText(String.valueOf(num));
			
		}
		if(c_list!=null){
		c_adapter=new ConvertHistoryAdapter(this, c_list, com.mob.zjy.util.MyImageLoader.getInstance(this));
		}
		// When a list is null its adapter field keeps its earlier value, which is null before the
		// first successful load.
		p_listView.setAdapter(p_adapter);
		c_listView.setAdapter(c_adapter);
		SetListViewHeight.setListViewHeight(p_listView, 0);
		SetListViewHeight.setListViewHeight(c_listView, 0);

		if(progressDialog!=null){
			progressDialog.stop();
		}

	}
}
