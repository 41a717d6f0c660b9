/*
 * Shows a broker's weekly work report: six summary counts above a per-row list, loaded week by
 * week through the actionBrokerWeekData request. onCreateView reads USER_ID from the default
 * preferences. findView binds the views and arrows and requests the current week once. Each arrow
 * tap changes pageNow and starts a new GetDataTask. onPostExecute stores list and reportData, and
 * setAdapter writes them into the views. pageNow 0 is the current week, and positive values count
 * weeks back.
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

/**
 * 经纪人端 周作业定义
 *
 */
public class WeekWorkFragment extends BaseFragment implements View.OnClickListener {
	View mainView ;
	SharedPreferences sp ;
	String broker_id ;
	
	ListView listView ;
	
	List<ReportDataValue> reportData ;
	
	WorkStatementAdapter adapter ;
	ZjyProgressDialog progressDialog ;
	
	TextView text_time ;
	TextView purpose_count ;
	TextView proman_count ;
	TextView confirm_count ;
	TextView sub_count ;
	TextView qianyue_count ;
	TextView unconfirm_count ;
	
	ImageView time_back , time_next ;
	
	/**
	 * Stays null until the first successful response; notifyAdapter uses that to decide whether to
	 * request.
	 */
	List<ReportDataValue> list ;
	
	int pageNow = 0 ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.activity_broker_week_work, null);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity()) ;
		findView() ;
		return mainView;
	}
	
	/**
	 * 初始化控件，请求数据
	 */
	private void findView() {
		if (sp!=null) {
			broker_id = sp.getString("USER_ID", null) ;
		}
		listView = (ListView) mainView.findViewById(R.id.listView) ;
		text_time = (TextView) mainView.findViewById(R.id.text_time) ;
		purpose_count = (TextView) mainView.findViewById(R.id.purpose_count) ;
		proman_count = (TextView) mainView.findViewById(R.id.proman_count) ;
		confirm_count = (TextView) mainView.findViewById(R.id.confirm_count) ;
		sub_count = (TextView) mainView.findViewById(R.id.sub_count) ;
		qianyue_count = (TextView) mainView.findViewById(R.id.qianyue_count) ;
		unconfirm_count = (TextView) mainView.findViewById(R.id.unconfirm_count) ;
		
		time_back = (ImageView) mainView.findViewById(R.id.time_back) ;
		time_next = (ImageView) mainView.findViewById(R.id.time_next) ;
		time_back.setOnClickListener(this);
		time_next.setOnClickListener(this);
		
		notifyAdapter() ;
	}

	/**
	 * 请求网上数据
	 */
	private void notifyAdapter() {
		// Only the first load goes through this check; arrow taps call actionTask directly, so
		// they fetch again even though list is already set.
		if (list==null) {
			actionTask();
		}
	}

	/**
	 * 设置Adapter
	 */
	
	public void setAdapter() {
		// reportData must hold at least one element. Only its first entry supplies the six counts,
		// and a null entry leaves the previous counts on screen.
		ReportDataValue value = reportData.get(0) ;
		if (value!=null) {
			purpose_count.setText(value.purpose_count);
			proman_count.setText(value.proman_count);
			confirm_count.setText(value.confirm_count);
			sub_count.setText(value.sub_count);
			qianyue_count.setText(value.qianyue_count);
			unconfirm_count.setText(value.unconfirm_count);
		}
		if (list==null) {
			// A null list clears the adapter, leaving the ListView without rows.
			adapter = null ;
		}else{
			adapter = new WorkStatementAdapter(list, getActivity()) ;
		}
		listView.setAdapter(adapter);
		// The height is recomputed after every adapter change, so it follows the row count of the
		// week shown.
		SetListViewHeight.setListViewHeight(listView, 0);
		
	}

	/**
	 * 
	 * 请求数据
	 *
	 */
	class GetDataTask extends AsyncTask<String, Void, ParseDataModel> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog==null) {
				progressDialog = new ZjyProgressDialog(getActivity()) ;
			}
			progressDialog.start();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url = "https://api.example/general.php?r=brokerReport" ;
			// broker_id and pageNow are read when the background thread runs, so the request
			// reflects the latest arrow tap made before it starts.
			Object[] obj = {broker_id , pageNow} ;
			ParseDataModel result = new KernerlApi().getUser(url, "actionBrokerWeekData" , obj) ;
			return result;
		}
		
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getActivity(), "网络异常，请检查网络是否正常连接", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			}else{
				
				list = result.getDataHouseAll() ;
				reportData= result.getDataAll() ;
				
				setAdapter() ;
				// The week label comes from the server's date_time and only changes when a request
				// succeeds.
				text_time.setText(result.getDate_time());
				tasks.remove(this) ;
				progressDialog.stop();
			}
		}
	 }
	
	private void actionTask() {
		GetDataTask task = new GetDataTask() ;
		tasks.add(task) ;
		task.execute("") ;
	}
	
	/**
	 * Example: going back twice from 0 gives 2, two weeks earlier; next then gives 1.
	 */
	private void backDate() {
		pageNow++;
		actionTask();
	}

	private void nextDate() {
		pageNow--;
		actionTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_back:
			backDate();
			break;
		case R.id.time_next:
			// At pageNow 0 there is no later week, so next shows a message instead of requesting.
			if (pageNow==0) {
				Toast.makeText(getActivity(), "没有下一周数据", Toast.LENGTH_SHORT).show();
			}else{
				nextDate();
			}
			break;
		default:
			break;
		}
	}

}
