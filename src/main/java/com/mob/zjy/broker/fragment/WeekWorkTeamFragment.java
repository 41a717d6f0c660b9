/*
 * Shows the team's weekly ranking for a chosen week in two lists, one from getDataBrokerAll and
 * one from getDataQianyueAll. onCreateView reads the broker id from the default shared
 * preferences, wires the week buttons and starts a GetDataTask. Each task sends the broker id and
 * pageNow to the server. On a non-null result it stores both lists, sets the week label and
 * rebuilds both adapters in setAdapter.
 */
package com.mob.zjy.broker.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.WorkRankAdapter;
import com.mob.zjy.model.broker.WorkRankValue;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 经济人工作报表->周工作团队
 */
public class WeekWorkTeamFragment extends BaseFragment implements
		View.OnClickListener {

	View mainView;

	/**
	 * Weeks back from the latest one, which is 0: time_back adds one, and time_next subtracts one
	 * but is refused at 0, so the value never goes negative.
	 */
	int pageNow = 0;// 现在的页面
	String broker_id;// 经纪人id
	SharedPreferences sp;
	ZjyProgressDialog progressDialog;
	List<WorkRankValue> valueAll;
	List<WorkRankValue> valueQy;
	ListView listAll, listQy;
	TextView text_time;
	ImageView time_back;
	ImageView time_next;
	WorkRankAdapter adapterAll;
	WorkRankAdapter adapterQy;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater
				.inflate(R.layout.fragment_broker_weekwork_team, null);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		findView();
		return mainView;
	}

	private void findView() {
		if (sp != null) {
			broker_id = sp.getString("USER_ID", null);
		}
		listAll = (ListView) mainView.findViewById(R.id.data_all);
		listQy = (ListView) mainView.findViewById(R.id.data_qy);
		text_time = (TextView) mainView.findViewById(R.id.text_time);
		time_back = (ImageView) mainView.findViewById(R.id.time_back);
		time_next = (ImageView) mainView.findViewById(R.id.time_next);
		time_back.setOnClickListener(this);
		time_next.setOnClickListener(this);
		notifyAdapter();
	}

	/**
	 * 获取数据
	 */
	private void notifyAdapter() {
		// Unlike the personal report's check on list, this starts a request every time the view is
		// created, whatever the fields already hold.
		actionTask();
	}

	/**
	 * 异步任务
	 */
	private void actionTask() {
		GetDataTask task = new GetDataTask();
		tasks.add(task);
		task.execute("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_back:
			backDate();
			break;
		case R.id.time_next:
			if (pageNow == 0) {
				Toast.makeText(getActivity(), "没有下一周数据", Toast.LENGTH_SHORT)
						.show();
			} else {
				nextDate();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 前进
	 */
	private void nextDate() {
		pageNow--;
		actionTask();
	}

	/**
	 * 后退
	 */
	private void backDate() {
		pageNow++;
		actionTask();
	}

	/**
	 * 设置数据
	 */
	public void setAdapter() {
		// A null list leaves its ListView with no adapter. The third WorkRankAdapter argument is
		// false for valueAll and true for valueQy.
		if (valueAll == null) {
			adapterAll = null;
		} else {
			adapterAll = new WorkRankAdapter(getActivity(), valueAll, false);
		}

		if (valueQy == null) {
			adapterQy = null;
		} else {
			adapterQy = new WorkRankAdapter(getActivity(), valueQy, true);
		}

		// listQy shows this TextView whenever its adapter is null or has no rows; listAll has no
		// empty view.
		TextView empty = (TextView) mainView.findViewById(R.id.empty);
		listQy.setEmptyView(empty);

		listAll.setAdapter(adapterAll);
		listQy.setAdapter(adapterQy);
		// Both heights are set after the adapters change and before the ScrollView is reset to the
		// top.
		SetListViewHeight.setListViewHeight(listAll, 0);
		SetListViewHeight.setListViewHeight(listQy, 0);
		super.hideView(mainView);
		((ScrollView) mainView.findViewById(R.id.scro_view)).scrollTo(0, 0);
	}

	class GetDataTask extends AsyncTask<String, Void, ParseDataModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				// Created once and reused by every later task.
				progressDialog = new ZjyProgressDialog(getActivity());
			}
			progressDialog.start();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url = "http://data.broker-report.example/general.php?r=brokerReport";
			// pageNow is read when the task runs on the worker thread, not when the button was
			// pressed.
			Object[] args = { broker_id, pageNow };
			ParseDataModel result = new KernerlApi().getUser(url,
					"actionBrokerWeekGroupData", args);
			return result;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			// On failure the toast is shown, and both lists and the label keep the week that was
			// loaded before.
			if (result == null) {
				Toast.makeText(getActivity(), "网络异常，请检测网络是否正常链接",
						Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				valueAll = result.getDataBrokerAll();
				valueQy = result.getDataQianyueAll();
				text_time.setText(result.getDate_time());
				setAdapter();
				// The task leaves the base class's tasks collection only on this success path.
				tasks.remove(this);
				progressDialog.stop();
			}
		}

	}

}
