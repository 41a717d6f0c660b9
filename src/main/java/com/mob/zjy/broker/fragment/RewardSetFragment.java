/*
 * Shows the broker's settled rewards. When the launching intent has isTrue, this page fetches the
 * commission customer list itself with GetCustomerTask and splits it in setListView. It then hands
 * yList, nList and the full list to RewardDetailsActivity and shows yList. Without isTrue,
 * findView shows the activity's existing yList instead. The split rule is the same as in
 * RewardAllFragment, so both tabs give the activity the same grouping.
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

/**
 * 经纪人端，拉新奖励+成交分成页面
 * 已结算奖励
 * 
 */
public class RewardSetFragment extends BaseFragment{
	ListView listView ;
	
	CommissionsAdapter adapter ;
	
	public List<CustomerValue> list ;
	
	View mainView ;
	
	SharedPreferences sp ;
	
	String broker_id ;
	
	ZjyProgressDialog progressDialog ;
	
	/**
	 * Set only after a successful fetch; the findView path leaves it false, so that path runs
	 * again each time the page is shown.
	 */
	boolean isfrist = false ;//数据是否请求过
	
	boolean isVisible = false ;//fragment是否可见
	
	/**
	 * These lists are only appended to, once per pass of setListView, and are then handed to the
	 * activity.
	 */
	List<CustomerValue> yList = new ArrayList<CustomerValue>();//已结算
	List<CustomerValue> nList = new ArrayList<CustomerValue>();//未结算
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView =  inflater.inflate(R.layout.fragment_broker_reward_set, null) ;
		// listView and its empty view are bound at creation because both findView and setAdapter
		// use listView later.
		listView = (ListView) mainView.findViewById(R.id.listView) ;
		TextView empty = (TextView) mainView.findViewById(R.id.empty);
		listView.setEmptyView(empty);
		return mainView;
	}
	
	/**
	 * 初始化数据 listView
	 */
	private void findView() {
		list = ((RewardDetailsActivity)getActivity()).yList ;
		// For a null or empty list the adapter field is left unchanged, so on a first show no
		// adapter is set and the empty view appears.
		if (list == null || list.size()==0) {
			
		}else{
			adapter = new CommissionsAdapter(getActivity(), list,2) ;
		}
		listView.setAdapter(adapter);
	}
	
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true ;
			onVisible() ;
		}else{
			isVisible = false ;
		}
	}

	private void onVisible() {
		if (isfrist) {
			
		}else{
			// isTrue decides who loads: with it set, this tab fetches the data and feeds the
			// activity; without it, the activity already holds yList.
			if (getActivity().getIntent().getBooleanExtra("isTrue", false)) {
				if (sp!=null) {
					broker_id = sp.getString("USER_ID", null) ;
				}
				actionTask();
			}else{
				findView() ;
			}
		}
	}
	
	/**
	 * 请求数据
	 */
	private void actionTask() {
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity()) ;
		if (sp!=null) {
			broker_id = sp.getString("USER_ID", null) ;
		}
		GetCustomerTask task = new GetCustomerTask() ;
		tasks.add(task);
		task.execute(broker_id);
	}

	/**
	 * 设置已结算数据adapter
	 * 已结算数据只显示及隐藏结算为0数据
	 */
	public void setAdapter() {
		// The null check is on the full list, but the rows shown are yList, the settled subset
		// built by setListView.
		if (list!=null) {
			adapter = new CommissionsAdapter(getActivity(), yList,2) ;
		}
		listView.setAdapter(adapter);
		if (progressDialog!=null) {
			progressDialog.stop();
		}
	}
	
	/**
	 * 保存两个listView的数据
	 */
	private void setListView() {
		if (list!=null) {
			for (int i = 0; i < list.size(); i++) {
				double allcom = Double.parseDouble(list.get(i).commi_money) ;
				double allreward = Double.parseDouble(list.get(i).reward_money) ;
				double allMoney = allcom + allreward ;
				
				double setcom = Double.parseDouble(list.get(i).sett_money) ;
				double setreward = Double.parseDouble(list.get(i).sett_reward_money) ;
				
				double yesMoney  = setcom + setreward;
				
				// Example: a total of 80 plus 0 with 30 settled goes to the unsettled group, and
				// also to the settled group because 30 is not 0. If the settled amount is 80, the
				// row goes to the settled group only.
				if (allMoney==yesMoney) {
					yList.add(list.get(i)) ;
				}else{
					nList.add(list.get(i)) ;
					if (yesMoney==0) {
					}else{
						yList.add(list.get(i)) ;
					}
				}
			}
		}
		((RewardDetailsActivity)getActivity()).setListView(yList, nList , list);
		// setAdapter runs after the split, so yList is complete when the adapter is built.
		setAdapter() ;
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
				list = result.getBroker_YesCustList() ;
				setListView() ;
				// Once set, later visibility changes neither refetch nor split again.
				isfrist = true ;
				tasks.remove(this) ;
			}
		}
	 }


}
