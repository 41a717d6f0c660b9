/*
 * Shows a broker's daily work report: six summary counters, a list of entries and the report date,
 * with arrows to step between days. pageNow is a day offset sent to the server. The back arrow
 * raises it, and the next arrow lowers it but is refused at 0. Every step runs GetDataTask, which
 * shows a progress dialog and calls actionBrokerDayData with broker_id and pageNow. It then
 * refills the counters, list and date label.
 */
package com.mob.zjy.broker.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.WorkStatementAdapter;
import com.mob.zjy.model.broker.ReportDataValue;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class DayWorkFragment extends BaseFragment implements View.OnClickListener {
	View mainView,report_view;
	SharedPreferences sp;

	ScrollView scroll_view;
	String broker_id;
	TextView text_time;
	List<ReportDataValue> list,reportData;
	ListView listView;//职业分析报告列表
	WorkStatementAdapter adapter;
	ZjyProgressDialog progressDialog;
	//	链接服务器要显示的字段	统计报告
	TextView purpose_count,proman_count,confirm_count,
			 sub_count			,qianyue_count,unconfirm_count;
	
	
	 /**
	  * Starts at 0, the newest day; back taps raise it and the next arrow cannot take it below 0.
	  */
	 int pageNow = 0;//请求第几页数据
	ImageView time_back,time_next;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mainView=inflater.inflate(R.layout.activity_broker_daywork, null);
		sp=PreferenceManager.getDefaultSharedPreferences(getActivity());
		findView();
		return mainView;
	}
	/**
	 * broker_id is read before notifyAdapter because the task sends it; it is null when USER_ID is
	 * absent.
	 */
	private void findView(){
		if(sp!=null){
			broker_id=sp.getString("USER_ID", null);
		}
		scroll_view=(ScrollView) mainView.findViewById(R.id.scroll_view);
		listView=(ListView) mainView.findViewById(R.id.listView);
		text_time=(TextView) mainView.findViewById(R.id.text_time);
		report_view=mainView.findViewById(R.id.report_view);
		
		purpose_count=(TextView) mainView.findViewById(R.id.purpose_count);
		proman_count=(TextView) mainView.findViewById(R.id.proman_count);
		confirm_count=(TextView) mainView.findViewById(R.id.confirm_count);
		sub_count=(TextView) mainView.findViewById(R.id.sub_count);
		qianyue_count=(TextView) mainView.findViewById(R.id.qianyue_count);
		unconfirm_count=(TextView) mainView.findViewById(R.id.unconfirm_count);
		
		time_back=(ImageView) mainView.findViewById(R.id.time_back);
		time_next=(ImageView) mainView.findViewById(R.id.time_next);
		time_back.setOnClickListener(this);
		time_next.setOnClickListener(this);

		notifyAdapter();
	}

	/**
	 * list is null on first creation, so the first view always triggers a fetch.
	 */
	private void notifyAdapter(){
		if(list==null){
			actionTask();
		}
	}
	public void setAdapter(){
		// Assumes reportData has at least one entry. Its first entry holds the six summary counts.
		ReportDataValue  value =reportData.get(0);
		if(value!=null){
		purpose_count.setText(value.purpose_count);
		proman_count.setText(value.proman_count);
		confirm_count.setText(value.confirm_count);
		sub_count.setText(value.sub_count);
		qianyue_count.setText(value.qianyue_count);
		unconfirm_count.setText(value.unconfirm_count);
		}
		// A null list clears the adapter so rows from the previous day do not stay on screen.
		if(list==null){
			adapter=null;
		}else{			
			adapter=new WorkStatementAdapter(list, getActivity());
		}
		listView.setAdapter(adapter);
		SetListViewHeight.setListViewHeight(listView, 0);
	}
	private void actionTask(){
		GetDataTask task=new GetDataTask();
		tasks.add(task);
		task.execute("");
	}
	class GetDataTask extends AsyncTask<String, Void, ParseDataModel>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and reused for every later fetch.
			if(progressDialog==null){
				progressDialog=new ZjyProgressDialog(getActivity());
			}
			progressDialog.start();
		}
		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url="https://data.broker-app.example/general.php?r=brokerReport";
			// pageNow is boxed into the argument array at the moment the task runs.
			Object[] obj={broker_id,pageNow};
			KernerlApi kapi=new KernerlApi();
			ParseDataModel result=kapi.getUser(url, "actionBrokerDayData", obj);
			return result;
		}
		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			if(result==null){
				Toast.makeText(getActivity(), "网络异常，请检查网络是否正常连接", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			}else{
				// The list feeds the adapter, reportData feeds the counters, and the date label
				// comes from the same response.
				list=result.getDataHouseAll();
				reportData =result.getDataAll();
				setAdapter();
				text_time.setText(result.getDate_time());
				tasks.remove(this);
				progressDialog.stop();
			}
		}
	}
	/**
	 * Moves one day earlier, for example from 0 to 1, then fetches that day.
	 */
	private void backDate() {
		pageNow++;
		actionTask();
	}
	/**
	 * Only reached when pageNow is above 0, for example 1 to 0, so the offset never goes negative.
	 */
	private void nextDate() {
		pageNow--;
		actionTask();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.time_back:
			backDate();
			break;
		case R.id.time_next:
			// At offset 0 no newer day exists, so a toast is shown and nothing is fetched.
			if(pageNow ==0) {
				Toast.makeText(getActivity(), "没有下一天数据", Toast.LENGTH_SHORT).show();
			}else {
				nextDate();
			}
			break;
		}
	}
	
	
	
}
