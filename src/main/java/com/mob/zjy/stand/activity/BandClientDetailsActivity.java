/*
 * Shows one viewing client's details and the review records for that client. The client comes from
 * the "standClient" extra, and initData fills the header fields from it. findView shows an edit
 * button that opens AwardCheckActivity unless the reward is already settled. GetDataTask loads the
 * records through a "promanDetail" call with the client's proman id, both on first display and on
 * every pull-to-refresh. Each successful load replaces the list adapter with a new
 * BandCheckAdapter over the returned records.
 */
package com.mob.zjy.stand.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.stand.BandCheckVo;
import com.mob.zjy.model.stand.BandCleintValue;
import com.mob.zjy.model.stand.StandParseMode;
import com.mob.zjy.stand.adapter.BandCheckAdapter;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 带看详情
 * 
 */
public class BandClientDetailsActivity extends BaseActivity {

	AppApplication application;
	Context mContext;

	ZjyActionBar actionBar;
	ZjyProgressDialog progressDialog;

	BandCleintValue stand;
	View proman_type;
	ImageView award_update;

	TextView cust_name, mobile, requirements_date, agent_name, inter_name, operat_time, check_status, content, is_settle, reward_code, backfill_date, note_content;

	List<BandCheckVo> list;
	BandCheckAdapter adapter;

	PullToRefreshListView mPullRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stand_bandclient_details);
		application = (AppApplication) getApplication();
		// Registers this activity in the application's activity list.
		application.getActivitys().add(this);
		mContext = this;

		// initData and findView both read this field; initData skips filling the fields when it is
		// null.
		stand = (BandCleintValue) getIntent().getSerializableExtra("standClient");
		proman_type = findViewById(R.id.proman_type);

		initData();
		findView();
	}

	private void initData() {
		cust_name = (TextView) findViewById(R.id.cust_name);
		mobile = (TextView) findViewById(R.id.mobile);
		requirements_date = (TextView) findViewById(R.id.requirements_date);
		agent_name = (TextView) findViewById(R.id.agent_name);
		inter_name = (TextView) findViewById(R.id.inter_name);
		operat_time = (TextView) findViewById(R.id.operat_time);
		check_status = (TextView) findViewById(R.id.check_status);
		content = (TextView) findViewById(R.id.content);

		is_settle = (TextView) findViewById(R.id.is_settle);
		reward_code = (TextView) findViewById(R.id.reward_code);
		backfill_date = (TextView) findViewById(R.id.backfill_date);
		note_content = (TextView) findViewById(R.id.note_content);

		if (stand != null) {
			cust_name.setText(stand.cust_name);

			// 手机号中间部分打码显示
			String smob = stand.mobile;
			// Masks the middle of the number by keeping the first three characters and everything
			// from index 7, so "12345678901" becomes "（123****8901）". mobile must be non-null and
			// at least 7 characters long, or substring throws.
			String setMob = "（" + smob.substring(0, 3) + "****" + smob.substring(7, smob.length()) + "）";
			mobile.setText(setMob);

			requirements_date.setText(stand.requirements_date);
			agent_name.setText(stand.agent_name);
			inter_name.setText("（" + stand.inter_name + "）");
			operat_time.setText(stand.operat_time);
			check_status.setText(stand.check_status);
			content.setText(stand.content);

			is_settle.setText(stand.is_settle);
			reward_code.setText(stand.reward_code);
			backfill_date.setText(stand.backfill_date);
			note_content.setText(stand.note_content);

			// A proman type of "3" hides the proman_type view; any other value leaves it as the
			// layout set it.
			if ("3".equals(stand.proman_type)) {
				proman_type.setVisibility(View.GONE);

			}

		}
	}

	private void findView() {
		// 在这里增加一个奖励查看的按钮
		award_update = (ImageView) findViewById(R.id.award_update);
		// Compares against the display text of the settlement status. Only these two values hide
		// the button; any other value, including null, shows it and makes it open the reward form
		// for this client.
		if ("已发放".equals(stand.is_settle) || "不发放".equals(stand.is_settle)) {
			award_update.setVisibility(View.GONE);
		} else {
			award_update.setVisibility(View.VISIBLE);
			award_update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("standClient", stand);
					intent.setClass(mContext, AwardCheckActivity.class);
					startActivity(intent);
				}
			});

		}
		initPullToRefresh();
		initActionBar();
	}

	private void initPullToRefresh() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		View empty = findViewById(android.R.id.empty);
		// The empty view shows while the list has no adapter or no rows.
		mPullRefreshListView.setEmptyView(empty);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label is the current date and time in the device's abbreviated format, shown
				// as the last-updated text.
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				actionTask();

				// This runs right after the task starts, so the pull indicator closes before data
				// arrives; the progress dialog started in onPreExecute covers the wait.
				mPullRefreshListView.onRefreshComplete();
			}
		});
		notifyAdapter();
	}

	private void notifyAdapter() {
		// list stays null until the first successful load, so the first display fetches from the
		// server. A non-null list is shown again without a request.
		if (list == null) {
			actionTask();
		} else {
			setAdapter();
		}
	}

	private void setAdapter() {

		// A fresh adapter is built for each load instead of updating the old one. A null list sets
		// a null adapter, which leaves the empty view showing.
		if (list != null) {
			adapter = new BandCheckAdapter(mContext, list);
		} else {
			adapter = null;
		}

		mPullRefreshListView.setAdapter(adapter);

		// Stops the dialog that GetDataTask.onPreExecute started.
		if (progressDialog != null) {
			progressDialog.stop();
		}

	}

	private void actionTask() {

		GetDataTask task = new GetDataTask();
		// tasks is inherited from BaseActivity; GetDataTask removes itself from it after a
		// successful load.
		tasks.add(task);

		task.execute(stand.proman_id);

	}

	private void initActionBar() {

		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);

		actionBar.setTitleName("带看审核详情");
	}

	class GetDataTask extends AsyncTask<String, Void, StandParseMode> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(mContext);
			}
			progressDialog.start();
		}

		@Override
		protected StandParseMode doInBackground(String... params) {
			Object[] params_value = { params[0] };

			StandParseMode result = new KernerlApi()
					.standData("http://data.backend.example/resident",
							"promanDetail", params_value);
			return result;
		}

		@Override
		protected void onPostExecute(StandParseMode result) {
			super.onPostExecute(result);
			if (result == null) {
				if (progressDialog != null) {
					progressDialog.stop();
				}

				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				// Replaces the previous rows with the records from this response before rebuilding
				// the adapter.
				list = result.getFinancialChecked();
				setAdapter();
				tasks.remove(this);
			}
		}
	}

}
