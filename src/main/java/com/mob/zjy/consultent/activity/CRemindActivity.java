/*
 * Shows a reminder screen with two tab-like text views above one pull-to-refresh list. onCreate
 * inflates the layout, then findView wires the tab clicks, fills the list and titles the action
 * bar, in that order. The tabs only swap highlight colours with each other. The list is filled
 * once with ten ClientData rows built in code, and a pull only stamps the refresh time.
 */
package com.mob.zjy.consultent.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.consultent.adapter.ToreceiveAdapter;
import com.mob.zjy.model.ClientData;
import com.mob.zjy.view.ZjyActionBar;

import java.util.ArrayList;
import java.util.List;

public class CRemindActivity extends BaseActivity {

	ZjyActionBar actionBar;

	TextView protect_remind;
	TextView mind_remind;

	ToreceiveAdapter adapter;
	PullToRefreshListView mPullRefreshListView;
	/**
	 * Rows handed to ToreceiveAdapter in initPullRefreshListView; it is filled there once.
	 */
	List<ClientData> list;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_consultent);

		// findView must run after setContentView, because every findViewById inside it looks up
		// views in this layout and returns null before the layout is inflated.
		findView();
	}

	private void findView() {
		protect_remind = (TextView) findViewById(R.id.protect_remind);
		mind_remind = (TextView) findViewById(R.id.mind_remind);

		// Each tab's click paints itself light blue with white text and resets the other to the
		// bg_edit_login drawable with black text, so after any click exactly one tab looks
		// selected; neither click changes the list.
		protect_remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				protect_remind.setBackgroundColor(getResources().getColor(
						R.color.lblue));
				protect_remind.setTextColor(getResources().getColor(
						R.color.white));

				mind_remind.setBackgroundResource(R.drawable.bg_edit_login);
				mind_remind.setTextColor(getResources().getColor(
						R.color.black));
			}
		});

		mind_remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mind_remind.setBackgroundColor(getResources().getColor(
						R.color.lblue));
				mind_remind.setTextColor(getResources().getColor(
						R.color.white));

				protect_remind.setBackgroundResource(R.drawable.bg_edit_login);
				protect_remind.setTextColor(getResources().getColor(
						R.color.black));

			}
		});
		initPullRefreshListView();
		initActionBar();
	}

	private void initPullRefreshListView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Current time formatted as an abbreviated date and time in the device
						// locale, used as the last-updated label of the pull header.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Ends the refreshing state at once, since nothing is reloaded here; the
						// rows stay as built below.
						mPullRefreshListView.onRefreshComplete();
					}
				});

		list = new ArrayList<ClientData>();

		// Ten rows, with i from 0 to 9: the name and broker strings each get i appended, so the
		// row with i = 4 ends in 4, and every row has the same phone string.
		for (int i = 0; i < 10; i++) {
			ClientData client = new ClientData();

			client.clientNmae = "何时亮" + i;
			client.clientPhone = "10000000000";
			client.clientBroker = "百晓生" + i;

			list.add(client);
		}
		// The adapter goes on the inner ListView from getRefreshableView, not on the
		// pull-to-refresh wrapper itself.
		adapter = new ToreceiveAdapter(this, list);

		ListView actualListView = mPullRefreshListView.getRefreshableView();

		actualListView.setAdapter(adapter);
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("我的提醒");
	}
}
