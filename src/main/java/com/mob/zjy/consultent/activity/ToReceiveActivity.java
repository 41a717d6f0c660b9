/*
 * Shows a screen with two client-type tabs over one pull-to-refresh list of ClientData rows,
 * titled by the action bar. onCreate inflates the layout, then findView wires the tab clicks,
 * fills the list and sets the title. Clicking a tab only swaps highlight colours between the two
 * tabs. The ten rows are built once in code, and a pull only updates the last-refresh label.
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

public class ToReceiveActivity extends BaseActivity {

	ZjyActionBar actionBar;

	TextView new_client;
	TextView old_client;

	ToreceiveAdapter adapter;
	PullToRefreshListView mPullRefreshListView;
	List<ClientData> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toreceive);

		// findView must follow setContentView, because its findViewById lookups depend on the
		// inflated layout.
		findView();
	}

	private void findView() {
		new_client = (TextView) findViewById(R.id.new_client);
		old_client = (TextView) findViewById(R.id.Old_client);

		// A click paints the clicked tab light blue with white text and resets the other to the
		// bg_edit_login drawable with black text; the list contents are not changed.
		new_client.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new_client.setBackgroundColor(getResources().getColor(
						R.color.lblue));
				new_client.setTextColor(getResources().getColor(
						R.color.white));
				
				old_client.setBackgroundResource(R.drawable.bg_edit_login);
				old_client.setTextColor(getResources().getColor(
						R.color.black));
			}
		});

		old_client.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				old_client.setBackgroundColor(getResources().getColor(
						R.color.lblue));
				old_client.setTextColor(getResources().getColor(
						R.color.white));
				
				new_client.setBackgroundResource(R.drawable.bg_edit_login);
				new_client.setTextColor(getResources().getColor(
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
						// Abbreviated date and time in the device locale, used as the last-updated
						// label.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Ends the refreshing state at once; no rows are reloaded.
						mPullRefreshListView.onRefreshComplete();
					}
				});

		list = new ArrayList<ClientData>();

		// Ten rows, i from 0 to 9: the name and broker strings end in i, and the phone string is
		// identical for every row.
		for (int i = 0; i < 10; i++) {
			ClientData client = new ClientData();

			client.clientNmae = "何时亮" + i;
			client.clientPhone = "10000000000";
			client.clientBroker = "百晓生" + i;

			list.add(client);
		}
		adapter = new ToreceiveAdapter(this, list);

		// The adapter is attached to the ListView wrapped by the pull-to-refresh view.
		ListView actualListView = mPullRefreshListView.getRefreshableView();

		actualListView.setAdapter(adapter);
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("待接待");
	}
}
