/*
 * Lists the broker's reminders in a pull-to-refresh list, shows how many there are, and opens a
 * customer detail screen when one is tapped. onCreate registers the activity with the application
 * and reads "USER_ID" as broker_id. initPullRefreshListView then wires the listeners and starts
 * the first fetch, and every pull fetches again. GetDataTask sends broker_id to "getBrokerRemind".
 * On success it replaces list and calls setAdapter, which rebuilds RemindAdapter, updates the
 * count and stops the dialog. A null result keeps the previous list and adapter on screen.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.RemindAdapter;
import com.mob.zjy.model.broker.RemindValue;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 我的提醒
 * 
 * 
 */
public class MessageRemindActiviy extends BaseActivity {
	AppApplication application;
	ZjyActionBar actionBar;
	PullToRefreshListView mPullRefreshListView;
	RemindAdapter adapter;
	List<RemindValue> list;
	ZjyProgressDialog progressDialog;
	// 提醒条数
	TextView number_list;
	SharedPreferences sp;
	String broker_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_remind);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// number_list is found before findView, which starts the first fetch whose result writes
		// the count into it.
		number_list = (TextView) findViewById(R.id.number_list);
		findView();
	}

	private void findView() {
		if (sp != null)
			broker_id = sp.getString("USER_ID", null);
		initPullRefreshListView();
		initActionBar();
	}

	private void initPullRefreshListView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		TextView empty = (TextView) findViewById(R.id.empty);
		mPullRefreshListView.setEmptyView(empty);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The pull indicator is closed immediately; setAdapter calls onRefreshComplete
				// again once the new data is bound.
				mPullRefreshListView.onRefreshComplete();
				// 提醒
				actionTask();
			}
		});
		// 跳转
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MessageRemindActiviy.this, BrokerClientDetailsActivity.class);
				CustomerValue customer = new CustomerValue();
				// One is subtracted because the pull-to-refresh list counts its own header row as
				// position 0, so a tap on position 1 reads list.get(0).
				customer.cust_id = list.get(position-1).cust_id;
				// Only cust_id is filled in; the detail screen receives the whole CustomerValue
				// under the "CUSTOMER" key.
				intent.putExtra("CUSTOMER", customer);
				startActivity(intent);
			}
		});
		notifyAdapter();
	}

	private void notifyAdapter() {
		// Unlike a cached-list check, this always starts a new request.
		actionTask();
	}

	private void actionTask() {
		GetDataTask task = new GetDataTask();
		tasks.add(task);
		task.execute();
	}

	private void setAdapter() {
		if (list != null) {
			adapter = new RemindAdapter(this, list);
			// The count mirrors the list size, for example three reminders show "3"; a null list
			// shows "0".
			number_list.setText(String.valueOf(list.size()));
		} else {
			adapter = null;
			number_list.setText("0");
		}
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.onRefreshComplete();
		if (progressDialog != null)
			progressDialog.stop();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("我的提醒");
	}

	class GetDataTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected void onPreExecute() {
			if (progressDialog == null)
				progressDialog = new ZjyProgressDialog(MessageRemindActiviy.this);
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			// The request uses the broker_id field, and execute passes no params; a null broker_id
			// is sent as is.
			Object obj[] = { broker_id };
			ParseModel res = new KernerlApi().getData("http://data.broker-service.example/broker", "getBrokerRemind", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result == null) {
				// 网络异常时只关闭进度框
				if (progressDialog != null)
					progressDialog.stop();
				tasks.remove(this);
				return;
			}
			list = result.getRemind_list();
			setAdapter();
			tasks.remove(this);
		}
	}
}
