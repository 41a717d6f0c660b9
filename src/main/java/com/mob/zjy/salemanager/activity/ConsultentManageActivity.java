/*
 * Lists five sample consultants in a pull-to-refresh list and lets one be edited on a separate
 * settings screen. A tap sends the row's state, team, name and position to
 * ConsultentSettingActivity. That screen starts this activity again with the chosen state and team
 * plus the same position. onNewIntent stores that intent, so onResume can copy the values into the
 * matching list entry and redraw the list.
 */
package com.mob.zjy.salemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.R;
import com.mob.zjy.model.Consultent;
import com.mob.zjy.salemanager.adapter.ConsultentAdapter;
import com.mob.zjy.view.ZjyActionBar;

import java.util.ArrayList;
import java.util.List;

public class ConsultentManageActivity extends Activity{
	
	List<Consultent> list;
	PullToRefreshListView mPullRefreshListView;
	static final int RESULT_NUM = 1;
	ConsultentAdapter adapter;
	ZjyActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultant_manage);

		findView();
	}
	private void findView() {
		initPullRefreshListView();
		initActionBar();
		
		
	}

	private void initPullRefreshListView() {
		
		list=new ArrayList<Consultent>();
		// Fills the list with placeholder consultants whose names end in 0 to 4.
		for (int i=0;i<5;i++) {
			Consultent cs=new Consultent();
			cs.name="和适量"+i;
			cs.phone="13800000000";
			cs.state="启用";
			cs.team="皇家乐队";
			list.add(cs);
		}
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Refreshing only stamps the current date and time as the last-updated
						// label and ends at once; no data is reloaded.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						mPullRefreshListView.onRefreshComplete();
					}
				});

		adapter = new ConsultentAdapter(this, list);

		ListView listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// For example, a tap on the first consultant arrives as position 1 and becomes
				// index 0.
				position=position-1;//下拉刷新的头部占第0行
				Intent intent=new Intent();
				intent.setClass(ConsultentManageActivity.this, ConsultentSettingActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("state", list.get(position).state);
				bundle.putString("team", list.get(position).team);
				bundle.putString("name", list.get(position).name);
				// The position is passed along so the edited values can be written back to the
				// same entry.
				bundle.putInt("index", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			
		});
	

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so onResume reads the extras sent back by the settings screen
		// rather than the earlier ones.
		setIntent(intent);
		
		
	}
	
	
	@Override
	protected void onResume() {
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null) {
			// getInt gives 0 when no index is present, so such a bundle updates the first entry.
			int position=bundle.getInt("index");
			list.get(position).state=bundle.getString("state");
			list.get(position).team=bundle.getString("team");
			adapter.notifyDataSetChanged();
			
		}
		
		super.onResume();
    }
	
	private void initActionBar() {
		actionBar=(ZjyActionBar)findViewById(R.id.action_bar);
    	actionBar.setTitleName("置业顾问管理");
	}

	
	
	

}
