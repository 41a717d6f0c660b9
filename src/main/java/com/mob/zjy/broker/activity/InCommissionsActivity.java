/*
 * Commission-view screen built on a pull-to-refresh list. onCreate joins the application's
 * activity list, and findView sets the action-bar title before configuring the list. On refresh
 * the listener only stamps the loading header with the current date and time.
 * initPullRefreshListView fills list with nine sample CommissionsValue entries and then hands the
 * adapter field to the list view.
 */
package com.mob.zjy.broker.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.broker.adapter.CommissionsAdapter;
import com.mob.zjy.model.broker.CommissionsValue;
import com.mob.zjy.view.ZjyActionBar;

import java.util.ArrayList;
import java.util.List;

public class InCommissionsActivity extends BaseActivity{

	/*自定义下拉刷新*/
	PullToRefreshListView pRefreshlistview;
	/**
	 * Holds the sample rows built in initPullRefreshListView.
	 */
	List<CommissionsValue> list;
	CommissionsAdapter adapter;
	ZjyActionBar actionBar;
	AppApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_commissions);
		application = (AppApplication)getApplication();
		application.getActivitys().add(this);
		findView();
	}
	
	/**
	 * @功能 加载控件
	 */
	private void findView(){
		// The action bar is set up before the list.
		intiActionBar();
		initPullRefreshListView();
	}
	
	/**
	 * @功能 配置listView 
	 */
	private void initPullRefreshListView(){
		pRefreshlistview=(PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		pRefreshlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Formats the current moment with both date and time in abbreviated form,
				// following the device locale.
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// The listener only changes this label; it does not touch list or the adapter.
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
			
			}
			
		});
		list=new ArrayList<CommissionsValue>();
		/*
		 * 模拟数据
		 */
		for(int i = 0; i < 9; i++){
			CommissionsValue comm=new CommissionsValue();
			comm.customer_name="何时恋"+i;
			comm.house="天空花园";
			comm.commmissions="1999";
			comm.status="已结算";
			list.add(comm);
		}
		pRefreshlistview.setAdapter(adapter);
	}
	
	
	/**
	 * @功能 加载标题栏
	 */
	private void intiActionBar(){
		actionBar=(ZjyActionBar)findViewById(R.id.action_bar);
		actionBar.setTitleName("佣金查看");
	}
}
