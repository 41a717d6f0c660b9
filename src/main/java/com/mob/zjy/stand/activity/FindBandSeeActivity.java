/*
 * Searches the current user's viewing records as the user types and lists the matches. Each change
 * to the search box starts a DataTask that sends the stored USER_ID and the box text to the remote
 * searchProman call. The returned list replaces the adapter, and tapping a row opens that record
 * in BandClientDetailsActivity. The box is filled from the launching intent's Find extra, both at
 * creation and when the activity is reused through onNewIntent, and each fill also starts a
 * search.
 */
package com.mob.zjy.stand.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.stand.BandCleintValue;
import com.mob.zjy.model.stand.StandParseMode;
import com.mob.zjy.stand.adapter.PromanCheckAdapter;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 带看搜索
 */
public class FindBandSeeActivity extends BaseActivity {
	
	Context mContext;
	AppApplication application;
	SharedPreferences sp;
	PullToRefreshListView mPullRefreshListView;//下拉刷新的list
	ZjyProgressDialog progressDialog;
	ZjyActionBar actionBar;
	
	EditText find_client;//搜索输入框
	ImageView clear_find;//清除输入框
	
	
	/**
	 * Holds the latest search result. Each finished search replaces it whole, and the row click
	 * handler reads it, so it must match the adapter being shown.
	 */
	List<BandCleintValue> list;
	PromanCheckAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stand_findbandsee);
		application=(AppApplication) getApplication();
		application.getActivitys().add(this);
		mContext=this;
		// The stored USER_ID is read from these preferences each time a search starts.
		sp=PreferenceManager.getDefaultSharedPreferences(mContext);
		findView();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Setting the text fires the watcher, so a new intent both refills the box and starts a
		// fresh search.
		find_client.setText(intent.getStringExtra("Find"));
	}
	private void findView() {
		find_client=(EditText) findViewById(R.id.find_client);
		// The watcher is attached before the box is filled below, so the initial value also runs a
		// search. clear_find is assigned before that fill because the watcher's first call reads
		// it.
		find_client.addTextChangedListener(new FindTextWarcher());
		clear_find=(ImageView) findViewById(R.id.clear_find);
		clear_find.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 清除输入框
				find_client.setText(null);
			}
		});
		//传回来输入框中的值
		find_client.setText(getIntent().getStringExtra("Find"));
		// The search started by the fill above delivers its result on the main thread only after
		// onCreate returns, so mPullRefreshListView is assigned here before setAdapter needs it.
		initPulltoRefresh();
		initActionBar();
	}
	
	/**
	 * 下拉刷新
	 */
	private void initPulltoRefresh() {
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// The empty view shows whenever the adapter is null or has no rows, including after a
		// result without a list.
		View empty=findViewById(android.R.id.empty);
		//设置空视图
		mPullRefreshListView.setEmptyView(empty);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling only stamps the current date and time as the last-updated label and ends
				// the refresh at once. It does not run a new search.
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
		                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
		                                | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				mPullRefreshListView.onRefreshComplete(); 
			}
		});
		
		/**
		 * 跳转到房客信息
		 */
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.setClass(mContext, BandClientDetailsActivity.class);
				// The click position is one ahead of the data index, so a tap on position 1 reads
				// list index 0, matching the row the list places ahead of the data.
				intent.putExtra("standClient", list.get(position-1));
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 搜索输入框
	 *
	 */
	class FindTextWarcher implements TextWatcher{ 
		@Override 
		public void beforeTextChanged(CharSequence s, int start, int count,int after) { 
		} 
		@Override 
		public void onTextChanged(CharSequence s, int start, int before, int count) { 
		} 
		@Override 
		public void afterTextChanged(Editable s) {
			// 根据输入状态设置删除按钮
			if (TextUtils.isEmpty(s)) {
				// The button is made INVISIBLE rather than GONE, so it keeps its space and the
				// layout does not shift. Every change, including clearing to empty, then runs a
				// search with the new text.
				clear_find.setVisibility(View.INVISIBLE);
			} else {
				clear_find.setVisibility(View.VISIBLE);
			}
			// 查询搜索结果
			actionTask();
		} 
	}
	/**
	 * Builds a fresh adapter over the current list, or sets none when the result had no list,
	 * which leaves the empty view showing. It then closes the progress dialog opened by DataTask.
	 */
	private void setAdapter(){
		if (list!=null) {
			adapter=new PromanCheckAdapter(mContext, list);
		}else {
			adapter=null;
		}
		mPullRefreshListView.setAdapter(adapter);
		if (progressDialog!=null) {
			progressDialog.stop();
		}
	}
	
	/**
	 * Reads USER_ID (null when absent) and the box text at call time, then registers the task in
	 * the base activity's tasks list before starting it. Searches started while typing can
	 * overlap, and whichever finishes last sets the list.
	 */
	private void actionTask() {
		String resident_id=null;
		if (null!=sp) {
			resident_id=sp.getString("USER_ID", null);
		}
		DataTask task=new DataTask();
		tasks.add(task);
		task.execute(resident_id,find_client.getText().toString());
	}

	class DataTask extends AsyncTask<String, Void, StandParseMode>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and reused by every later search.
			if (progressDialog==null) {
				progressDialog=new ZjyProgressDialog(mContext);
			}
			progressDialog.start();
		}
		@Override
		protected StandParseMode doInBackground(String... params) {
			String url = "http://data.estate-api.example/resident";
			String funcName = "searchProman";
			// params[0] is the user id and params[1] the search text; they are passed to the
			// remote call in that order.
			Object[] args = {params[0], params[1]};
			
			KernerlApi kernerl = new KernerlApi();
			StandParseMode result = kernerl.standData(url, funcName, args);
			return result;
		}
		@Override
		protected void onPostExecute(StandParseMode result) {
			super.onPostExecute(result);
			// On failure the previous list and adapter stay in place; only the dialog is closed.
			if (result==null) {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
				tasks.remove(this);
			}else {
				// A result whose list is null clears the adapter through setAdapter.
				list=result.getPromanList();
				setAdapter();
				tasks.remove(this);
			}
		}
	}
	private void initActionBar() {
		actionBar=(ZjyActionBar) this.findViewById(R.id.action_bar);
		actionBar.setTitleName("带看审核");
	}
}
