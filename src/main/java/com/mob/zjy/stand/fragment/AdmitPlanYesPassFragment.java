/*
 * Lists client records from the stand data service's "confirmUnCheck" action below two filter
 * spinners, with a count label. onCreateView inflates the layout and takes the host activity's
 * shared preferences. findView fills both spinners with fixed choices and then sets up the
 * pull-to-refresh list, whose setup ends in notifyAdapter. When no list is loaded, notifyAdapter
 * starts a DataTask with the user id, a fixed status "0" and a fixed award "5". The task fetches
 * off the main thread, stores the returned list and rebuilds the adapter, and setAdapter stops the
 * progress dialog. Pulling the list only stamps a time label and ends the refresh.
 */
package com.mob.zjy.stand.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mob.zjy.model.stand.AdmitClientValue;
import com.mob.zjy.model.stand.StandParseMode;
import com.mob.zjy.stand.activity.AdmitPlanActivity;
import com.mob.zjy.stand.adapter.AdmitPlanAdapter;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class AdmitPlanYesPassFragment extends BaseFragment {

	View mainView;
	// ListView adapter
	AdmitPlanAdapter adapter;
	PullToRefreshListView mPullRefreshListView;
	SharedPreferences sp; // 全局变量
	// 客户数量
	TextView client_num;
	Spinner spinner_state, spinner_award;
	String[] str_award;
	List<AdmitClientValue> list;

	// 加载进度对话框
	ZjyProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater
				.inflate(R.layout.fragment_stand_admitplan_yes, null);
		// The cast requires the host to be an AdmitPlanActivity, or this throws
		// ClassCastException.
		sp = ((AdmitPlanActivity) getActivity()).sp;
		findView();
		return mainView;
	}

	/**
	 * 获得控件
	 */
	private void findView() {

		client_num = (TextView) mainView.findViewById(R.id.client_num);
		initSpinner();
		initPullToRefresh();

	}

	/**
	 * 初始化 Spinner
	 */
	private void initSpinner() {
		spinner_state = (Spinner) mainView.findViewById(R.id.spinner_state);
		spinner_award = (Spinner) mainView.findViewById(R.id.spinner_award);

		// 审核状态
		String[] str_state = new String[] { "全部", "通过", "不通过" };
		// The closed spinner uses simple_spinner_item, and the next line sets the layout for the
		// opened drop-down; position 0 is shown first by default.
		ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, str_state);
		adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_state.setAdapter(adapter_state);

		// 奖品状态
		str_award = new String[] { "带看奖励", "未判断", "不发放", "已发放", "暂不发放" };
		// The five award labels are kept in the str_award field, while the three state labels
		// exist only inside this method.
		ArrayAdapter<String> adapter_award = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, str_award);
		adapter_award
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_award.setAdapter(adapter_award);

	}

	/**
	 * 初始化下拉刷新列表
	 */
	private void initPullToRefresh() {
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
						// No request is made on a pull, so the displayed list and count stay as
						// they were.
						mPullRefreshListView.onRefreshComplete();
					}
				});
		notifyAdapter();
	}

	/**
	 * notifyAdapter
	 */
	private void notifyAdapter() {
		if (list == null) {
			// Both codes are fixed strings, not read from the spinners, and reach the service as
			// params[1] and params[2].
			actionTask("0", "5");
		} else {
			setAdapter();
		}
	}

	/**
	 * 获取客户列表
	 * 
	 * @param status
	 *            审核状态
	 * @param award
	 *            奖励状态
	 */
	private void actionTask(String status, String award) {
		String user_id = null;
		if (sp != null) {
			// user_id is null when there are no preferences or no USER_ID key, and is still sent
			// as params[0].
			user_id = sp.getString("USER_ID", null);
		}
		DataTask task = new DataTask();
		tasks.add(task);
		// The argument order must match doInBackground, which reads exactly three params; passing
		// fewer would throw ArrayIndexOutOfBoundsException there.
		task.execute(user_id, status, award);
	}

	/**
	 * 设置列表适配器
	 */
	private void setAdapter() {
		// A null list clears the view with a null adapter and shows 0. Otherwise a new adapter is
		// built, e.g. 12 records make the label read "12".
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

	// 异步任务获取数据
	class DataTask extends AsyncTask<String, Void, StandParseMode> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(getActivity());
			}
			progressDialog.start();
		}

		@Override
		protected StandParseMode doInBackground(String... params) {
			// The order is user id, then status, then award, exactly as actionTask passed them to
			// execute.
			Object[] obj = { params[0], params[1], params[2] };
			StandParseMode result = new KernerlApi().standData(
					"http://data.homeapp.example/resident", "confirmUnCheck", obj);
			return result;
		}

		@Override
		protected void onPostExecute(StandParseMode result) {
			super.onPostExecute(result);
			// On failure the dialog is stopped directly, since setAdapter is skipped; the earlier
			// list stays on screen.
			if (result == null) {
				progressDialog.stop();
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				list = result.getConfirmUnCheckList();
				setAdapter();
				tasks.remove(this);
			}
		}
	}
}
