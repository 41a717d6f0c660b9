/*
 * Shows all of a broker's commission customers and splits them into settled and unsettled groups
 * for the hosting RewardDetailsActivity. Loading waits until the page is visible:
 * setUserVisibleHint calls onVisible, which does nothing once isfrist is set. Otherwise it reuses
 * the activity's own list when the launching intent carries isTrue, or runs GetCustomerTask
 * through actionCommTask. A fetched result goes to setAdapter, which fills this list and then
 * calls setListView to hand the two groups back to the activity.
 */
package com.mob.zjy.broker.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.RewardDetailsActivity;
import com.mob.zjy.broker.adapter.CommissionsAdapter;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class RewardAllFragment extends BaseFragment{
	ListView listView ;
	
	CommissionsAdapter adapter ;
	
	public List<CustomerValue> list ;
	
	View mainView ;
	
	SharedPreferences sp ;
	
	String broker_id ;
	
	ZjyProgressDialog progressDialog ;
	
	/**
	 * Set only after a successful network load; the intent-supplied branch never sets it, so that
	 * branch runs again each time the page is shown.
	 */
	boolean isfrist = false ;//数据是否请求过
	
	boolean isVisible = false ;//fragment是否可见
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView =  inflater.inflate(R.layout.fragment_broker_reward_all, null) ;
		findView() ;
		return mainView;
	}
	
	private void findView() {
		listView = (ListView) mainView.findViewById(R.id.listView) ;
		TextView empty = (TextView) mainView.findViewById(R.id.empty);
		listView.setEmptyView(empty);
		
	}
	
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible, onVisible decides whether to load; hiding the page
		// only clears isVisible.
		if (getUserVisibleHint()) {
			isVisible = true ;
			onVisible() ;
		}else{
			isVisible = false ;
		}
	}

	private void onVisible() {
		if (isfrist) {
			//获取了网络数据不请求
		}else{
			// When the intent's isTrue is set, the activity already owns the list, so no request
			// is made and setListView is not called on this path.
			if (getActivity().getIntent().getBooleanExtra("isTrue", false)) {
				list = ((RewardDetailsActivity)getActivity()).list ;
				if (list!=null) {
					adapter = new CommissionsAdapter(getActivity(), list,1) ;
				}
				// If list is null, adapter keeps its previous value, which is null on the first
				// run, so the empty view shows.
				listView.setAdapter(adapter);
			}else{
				notifyAdapter() ;
			}
		}
	}
	
	/**
	 * 请求数据
	 */
	private void notifyAdapter() {
		actionCommTask();
	}

	/**
	 * 数据请求
	 */
	private void actionCommTask() {
		// Preferences are read on each request rather than at view creation, so the current
		// USER_ID is used.
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity()) ;
		if (sp!=null) {
			broker_id = sp.getString("USER_ID", null) ;
		}
		GetCustomerTask task = new GetCustomerTask() ;
		tasks.add(task);
		task.execute(broker_id);
	}
	
	/**
	 * 设置全部数据adapter，并拆分已结算与未结算数据
	 */
	public void setAdapter() {
		if (list!=null) {
			adapter = new CommissionsAdapter(getActivity(), list,1) ;
		}
		listView.setAdapter(adapter);
		if (progressDialog!=null) {
			progressDialog.stop();
		}
		setListView() ;
	}
	
	/**
	 * 保存两个listView的数据
	 */
	public void setListView() {
		List<CustomerValue> yList = new ArrayList<CustomerValue>();
		List<CustomerValue> nList = new ArrayList<CustomerValue>();
		
		if (list!=null) {
			// Each row's amounts are strings parsed with Double.parseDouble, which throws on a
			// null or non-numeric value.
			for (int i = 0; i < list.size(); i++) {
				double allcom = Double.parseDouble(list.get(i).commi_money) ;//总佣金
				double allreward = Double.parseDouble(list.get(i).reward_money) ;//总奖励金
				double allMoney = allcom + allreward ;//总收益
				
				double setcom = Double.parseDouble(list.get(i).sett_money) ;//已结算佣金
				double setreward = Double.parseDouble(list.get(i).sett_reward_money) ;//已结算奖励金
				
				double yesMoney  = setcom + setreward;//已结算总收益
				
				// Example: commission 100 plus reward 20 gives a total of 120. A settled amount of
				// 120 goes only to the settled group; 50 goes to both groups; 0 goes only to the
				// unsettled group. The comparison uses exact double equality.
				if (allMoney==yesMoney) {//已结算
					yList.add(list.get(i)) ;//已结算
				}else{
					nList.add(list.get(i)) ;//未结算
					if (yesMoney==0) {//总收益结算为0
						
					}else{
						yList.add(list.get(i)) ;//已结算
					}
				}
			}
		}
		((RewardDetailsActivity)getActivity()).setListView(yList, nList , null);
	}
	
	class GetCustomerTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog==null) {
				progressDialog = new ZjyProgressDialog(getActivity()) ;
			}
			progressDialog.start();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://api.example/general.php?r=broker" ;
			KernerlApi kapi = new KernerlApi() ;
			Object[] obj = {params[0]} ;
			ParseModel res = kapi.getData(url,"getBrokerCommiCustList",obj);
			return res;
		}
		
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getActivity(), "网路异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			}else{
				// The data comes from the same getBrokerCommiCustList request that
				// RewardSetFragment uses.
				list = result.getBroker_YesCustList() ;
				setAdapter() ;
				tasks.remove(this) ;
				// Set after setAdapter, so later visibility changes skip the request.
				isfrist = true ;
			}
		}
	 }
}
