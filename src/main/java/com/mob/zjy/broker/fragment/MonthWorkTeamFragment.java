/*
 * Shows a broker's monthly team ranking as two lists, one for all brokers and one for signed
 * deals, loaded one period at a time through the actionBrokerMonthGroupData request. onCreateView
 * takes the SharedPreferences held by MonthWorkActivity, and findView reads the user id, wires the
 * back and next arrows and starts the first load. Every load goes through actionTask, which
 * registers a GetDataTask in the inherited tasks collection and runs it. On success, setAdapter
 * rebuilds both lists. pageNow counts periods back from the current one, so 0 is the latest.
 */
package com.mob.zjy.broker.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.mob.zjy.broker.activity.MonthWorkActivity;
import com.mob.zjy.broker.adapter.WorkRankAdapter;
import com.mob.zjy.model.broker.WorkRankValue;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 经纪人端 月统计页面团队
 * 
 *
 */
public class MonthWorkTeamFragment extends BaseFragment implements View.OnClickListener {
	ListView listAll , listQy;
	
	WorkRankAdapter adapterAll , adapterQy ;
	
	String broker_id ;

	View mainView ;
	SharedPreferences sp ;

	ZjyProgressDialog progressDialog ;
	
	List<WorkRankValue> valueAll , valueQy ;

	TextView text_time ;
	
	ImageView time_back , time_next ;
	
	int pageNow = 0 ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView =  inflater.inflate(R.layout.fragment_broker_monthwork_team, null) ;
		// The hosting activity must be a MonthWorkActivity, because its sp field is read directly;
		// findView copes with that field being null.
		sp = (((MonthWorkActivity)getActivity()).sp);
		findView() ;
		return mainView;
	}

	private void findView() {
		if (sp!=null) {
			// If sp is null, broker_id stays null and the request is still sent with a null id.
			broker_id = sp.getString("USER_ID", null) ;
		}
		listAll = (ListView) mainView.findViewById(R.id.data_all) ;
		listQy = (ListView) mainView.findViewById(R.id.data_qy) ;
		
		text_time = (TextView) mainView.findViewById(R.id.text_time) ;
		
		time_back = (ImageView) mainView.findViewById(R.id.time_back) ;
		time_next = (ImageView) mainView.findViewById(R.id.time_next) ;
		time_back.setOnClickListener(this);
		time_next.setOnClickListener(this);
		
		notifyAdapter() ;
	}
	
	/**
	 * 请求数据
	 */
	private void notifyAdapter() {
		actionTask();
	}
	
	/**
	 * 初始化团队数据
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
			String url = "http://api.example/general.php?r=brokerReport" ;
			// broker_id and pageNow are read when the background thread runs, so a tap that
			// changes pageNow before this point affects the request.
			Object[] obj = {broker_id , pageNow} ;
			ParseDataModel result = new KernerlApi().getUser(url, "actionBrokerMonthGroupData",obj) ;
			return result;
		}
		
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getActivity(), "网络异常，请检测网络是否正常链接", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			}else{
				// The date label is set from the server's date_time, so it only changes when a
				// request succeeds.
				valueAll = result.getDataBrokerAll();
				valueQy = result.getDataQianyueAll() ;
				text_time.setText(result.getDate_time());
				
				setAdapter();
				tasks.remove(this);
				progressDialog.stop();
			}
		}
	 }
	
	private void actionTask() {
		GetDataTask task = new GetDataTask() ;
		tasks.add(task) ;
		task.execute("") ;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_back:
			backDate();
			break;
		case R.id.time_next:
			// pageNow 0 is the newest period, so moving forward is refused there; going back from
			// 0 gives 1, and next from 1 returns to 0.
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

	private void nextDate() {
		pageNow--;
		actionTask();
	}

	private void backDate() {
		pageNow++;
		actionTask();
	}
	
	/**
	 * 设置团队adapeter
	 */
	public void setAdapter() {
		// A null list leaves its ListView with no adapter rather than an empty one. The third
		// adapter argument is false for the all-broker list and true for the signed list.
		if (valueAll==null) {
			adapterAll = null ;
		}else{
			adapterAll = new WorkRankAdapter(getActivity(), valueAll,false) ;
		}
		
		if (valueQy==null) {
			adapterQy = null ;
		}else{
			adapterQy = new WorkRankAdapter(getActivity(), valueQy,true) ;
		}
		TextView empty = (TextView) mainView.findViewById(R.id.empty);
		// The empty view is attached only to the signed list, so an empty all-broker list shows
		// nothing.
		listQy.setEmptyView(empty);
		listAll.setAdapter(adapterAll);
		listQy.setAdapter(adapterQy);
		// Heights are recomputed after every adapter swap, so they track the new row count of each
		// load.
		SetListViewHeight.setListViewHeight(listAll, 0);
		SetListViewHeight.setListViewHeight(listQy, 0);
		// The inherited hideView is called on mainView only after both lists have been filled.
		super.hideView(mainView);
	}
}
