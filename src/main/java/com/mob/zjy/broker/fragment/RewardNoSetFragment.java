/*
 * Shows the unsettled rows that RewardDetailsActivity holds in nList and makes no request of its
 * own. Each time the page becomes visible, onVisible calls findView until a non-empty list has
 * been shown; after that, isfrist stops further rebuilds.
 */
package com.mob.zjy.broker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.broker.activity.RewardDetailsActivity;
import com.mob.zjy.broker.adapter.CommissionsAdapter;
import com.mob.zjy.model.value.CustomerValue;

import java.util.List;

/**
 * 经纪人端，拉新奖励+成交分成页面
 * 未结算奖励页面
 * 
 */
public class RewardNoSetFragment extends BaseFragment{
	ListView listView ;
	
	CommissionsAdapter adapter ;
	
	public List<CustomerValue> list ;
	
	View mainView ;
	
	boolean isfrist = false ;//数据是否请求过
	
	boolean isVisible = false ;//fragment是否可见

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView =  inflater.inflate(R.layout.fragment_broker_reward_noset, null) ;
		return mainView;
	}
	
	/**
	 * 初始化控件，赋值
	 */
	private void findView() {
		// The activity's nList must already be non-null when the page first becomes visible,
		// because list.size() is called without a null check.
		list = ((RewardDetailsActivity)getActivity()).nList ;
		listView = (ListView) mainView.findViewById(R.id.listView) ;
		// An empty list gets a null adapter so the empty view shows; otherwise the adapter is
		// built in mode 3.
		if (list.size()==0) {
			adapter = null ;
		}else{
			adapter = new CommissionsAdapter(getActivity(), list,3) ;
		}
		TextView empty = (TextView) mainView.findViewById(R.id.empty);
		listView.setAdapter(adapter);
		listView.setEmptyView(empty);
		isfrist = list.size() > 0 ;// 数据未到时再次可见（或数据到达时）重新读取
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
			findView() ;
		}
	}
}
