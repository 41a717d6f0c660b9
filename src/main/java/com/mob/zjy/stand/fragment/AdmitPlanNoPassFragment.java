/*
 * Shows a pull-to-refresh list of client records fetched from the stand data service with the
 * "confirmCheck" action, together with a count label. onCreateView inflates the layout, borrows
 * the host activity's shared preferences and wires the views. The list setup ends in
 * notifyAdapter, which starts a DataTask when no list is loaded yet. The task shows the shared
 * progress dialog and calls the service off the main thread with the stored user id. It then
 * stores the returned list and rebuilds the adapter through setAdapter, which also stops the
 * dialog; each pull on the list starts the same task again.
 */
package com.mob.zjy.stand.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.stand.AdmitClientValue;
import com.mob.zjy.model.stand.StandParseMode;
import com.mob.zjy.stand.activity.AdmitPlanActivity;
import com.mob.zjy.stand.adapter.AdmitPlanAdapter;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class AdmitPlanNoPassFragment extends BaseFragment {

	View mainView;
	// ListView adapter
	AdmitPlanAdapter adapter;
	PullToRefreshListView mPullRefreshListView;
	SharedPreferences sp; // 全局变量
	// 客户数量
	TextView client_num;
	Spinner spinner_status, spinner_award;
	List<AdmitClientValue> list;

	// 加载进度对话框
	ZjyProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_stand_admitplan_no, null);
		// The cast requires the host to be an AdmitPlanActivity; any other host makes this line
		// throw ClassCastException.
		sp = ((AdmitPlanActivity) getActivity()).sp;
		findView();
		return mainView;
	}

	/**
	 * 获得控件
	 */
	private void findView() {

		client_num = (TextView) mainView.findViewById(R.id.client_num);

		initPulltoRefresh();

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
						// Do work to refresh the list here.
						mPullRefreshListView.onRefreshComplete();
						
						// The pull indicator is already closed when the request starts, so during
						// the fetch only the progress dialog shows that loading is under way.
						actionTask();
					}
				});
		notifyAdapter();
	}

	/**
	 * notifyAdapter
	 */
	private void notifyAdapter() {
		// list stays null until the first successful fetch. A list kept from an earlier load is
		// shown again without sending a new request.
		if (list == null) {
			actionTask();
		} else {
			setAdapter();
		}
	}

	/**
	 * 设置列表适配器
	 */
	private void setAdapter() {
		// A null adapter empties the list view and the count shows 0. Otherwise a fresh adapter is
		// built on every call rather than updating the old one.
		if (list == null) {
			adapter = null;
			client_num.setText("0");
		} else {
			adapter = new AdmitPlanAdapter(getActivity(), list);
			client_num.setText(String.valueOf(list.size()));
		}
		mPullRefreshListView.setAdapter(adapter);

		if (progressDialog != null) {
			progressDialog.stop();
		}
	}

	// 获取客户列表
	private void actionTask() {
		String user_id = null;
		if (sp != null) {
			// user_id stays null when there are no preferences or no USER_ID key, and that null is
			// sent as the only request argument.
			user_id = sp.getString("USER_ID", null);
		}
		DataTask task = new DataTask();
		// The task stays in the inherited tasks collection until a non-null result removes it in
		// onPostExecute.
		tasks.add(task);
		task.execute(user_id);
	}

	// 异步任务获取数据
	class DataTask extends AsyncTask<String, Void, StandParseMode> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// One dialog is created lazily on the first run and reused by every later task.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(getActivity());
			}
			progressDialog.start();
		}

		@Override
		protected StandParseMode doInBackground(String... params) {
			Object[] obj = { params[0] };
			StandParseMode result = new KernerlApi().standData(
					"http://data.homeapp.example/resident", "confirmCheck", obj);
			return result;
		}

		@Override
		protected void onPostExecute(StandParseMode result) {
			super.onPostExecute(result);
			// The dialog is stopped here because setAdapter, which normally stops it, is not
			// reached on failure; list and adapter keep their earlier contents.
			if (result == null) {
				progressDialog.stop();
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				list = result.getConfirmCheckList();
				setAdapter();
				tasks.remove(this);
			}
		}
	}
}
