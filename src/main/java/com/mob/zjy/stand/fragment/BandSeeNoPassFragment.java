/*
 * Shows client records from the stand data service's "promanCheck" action, filtered by a
 * time-range spinner, with a count and a tap-through to a detail screen. onCreateView takes the
 * host activity's preferences and builds the views. onStart then loads the list with an empty time
 * argument; later loads come from picking a spinner item or pulling the list. Each load runs a
 * DataTask that shows a progress dialog and fetches off the main thread with the user id and time
 * argument. On success it stores the list and calls setAdapter, which rebuilds the adapter, ends
 * the pull refresh and stops the dialog. Tapping a row passes the matching record to
 * ValideCheckActivity.
 */
package com.mob.zjy.stand.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.stand.BandCleintValue;
import com.mob.zjy.model.stand.StandParseMode;
import com.mob.zjy.stand.activity.BandSeeActivity;
import com.mob.zjy.stand.activity.ValideCheckActivity;
import com.mob.zjy.stand.adapter.PromanCheckAdapter;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class BandSeeNoPassFragment extends BaseFragment {

	View mainView;
	// ListView adapter
	PromanCheckAdapter adapter;
	PullToRefreshListView mPullRefreshListView;
	SharedPreferences sp; // 全局变量
	// 客户数量
	TextView client_num;
	Spinner spinner_time;
	List<BandCleintValue> list;
	/**
	 * Counts onItemSelected callbacks, so the first one, fired for the spinner's initial
	 * selection, can be skipped.
	 */
	int indexNum = 0;

	// 加载进度对话框
	ZjyProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater
				.inflate(R.layout.fragment_stand_bandsee_pass, null);
		// The cast requires the host to be a BandSeeActivity, or this throws ClassCastException.
		sp = ((BandSeeActivity) getActivity()).sp;
		findView();
		return mainView;
	}

	/**
	 * 获得控件
	 */
	private void findView() {
		client_num = (TextView) mainView.findViewById(R.id.client_num);
		spinner_time = (Spinner) mainView.findViewById(R.id.spinner_time);
		// The selected position, not the label, becomes the time argument; e.g. choosing the third
		// entry sends "2".
		String[] times = new String[] { "全部", "今日", "本周", "本月" };
		ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, times);
		timeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_time.setAdapter(timeAdapter);
		spinner_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 第一次进入时的默认选中不刷新
				if (indexNum > 0) {
					// The initial callback sees indexNum 0 and sends nothing. A later pick of
					// position 2 sees 1 and sends "2", and position 0 sends "0".
					actionClientTask(String.valueOf(position));
				}
				indexNum++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		initPulltoRefresh();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, including a return to this screen, and always sends an empty time
		// argument whatever the spinner shows.
		actionClientTask("");
	}

	/**
	 * 初始化下拉刷新列表
	 */
	private void initPulltoRefresh() {
		mPullRefreshListView = (PullToRefreshListView) mainView
				.findViewById(R.id.pull_refresh_list);
		View empty = mainView.findViewById(android.R.id.empty);
		mPullRefreshListView.setEmptyView(empty);
		// 下拉事件
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils
								.formatDateTime(
										getActivity(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// 获得Spinner选择的时间
						int index = spinner_time.getSelectedItemPosition();
						// Position 0 sends null here, unlike the "" from onStart and the "0" from
						// a spinner pick; other positions send their index as text.
						if (index != 0) {
							actionClientTask(String.valueOf(index));
						} else {
							actionClientTask(null);
						}
					}
				});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ValideCheckActivity.class);
				// The pull-to-refresh list counts its header as position 0, so row positions are
				// one ahead of list indexes; e.g. tapping the first row gives position 1 and reads
				// list.get(0).
				intent.putExtra("standClient", list.get(position - 1));
				startActivity(intent);
			}
		});
	}

	/**
	 * notifyAdapter
	 */
	private void notifyAdapter() {
		if (list == null) {
			actionClientTask("");
		} else {
			setAdapter();
		}
	}

	/**
	 * 设置列表适配器
	 */
	private void setAdapter() {
		if (list != null) {
			adapter = new PromanCheckAdapter(getActivity(), list);
			client_num.setText(String.valueOf(list.size()));
		} else {
			adapter = null;
			client_num.setText("0");
		}
		mPullRefreshListView.setAdapter(adapter);
		// The pull indicator is ended here or in the failure branch, so it stays visible until the
		// request has finished.
		mPullRefreshListView.onRefreshComplete();

		if (progressDialog != null) {
			progressDialog.stop();
		}
	}

	// 异步更新客户列表
	private void actionClientTask(String time) {
		String user_id = null;
		if (sp != null) {
			user_id = sp.getString("USER_ID", null);
		}
		DataTask task = new DataTask();
		tasks.add(task);
		// The two arguments are read by doInBackground as params[0] and params[1] in this order.
		task.execute(user_id, time);
	}

	// 异步任务获取数据
	class DataTask extends AsyncTask<String, Void, StandParseMode> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				// The dialog with its custom loading text is created once and reused by later
				// tasks.
				progressDialog = new ZjyProgressDialog(getActivity(),
						"玩命加载中。。。");
			}
			progressDialog.start();
		}

		@Override
		protected StandParseMode doInBackground(String... params) {
			Object[] obj = { params[0], params[1] };
			StandParseMode result = new KernerlApi().standData(
					"http://data.homeapp.example/resident", "promanCheck", obj);
			return result;
		}

		@Override
		protected void onPostExecute(StandParseMode result) {
			super.onPostExecute(result);
			if (result == null) {
				// A null result shows the toast and ends the loading; the list is left as it was.
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
				progressDialog.stop();
				// On both branches the finished task is removed from the inherited tasks
				// collection; the failure branch ends the refresh and dialog itself because
				// setAdapter is skipped.
				tasks.remove(this);
			} else {
				list = result.getPromanCheckList();
				setAdapter();
				tasks.remove(this);
			}
		}
	}
}
