/*
 * Shows a performance screen with two pull-to-refresh lists: one of nine PerPValue person rows and
 * one of nine PerGValue group rows, each with its own adapter. onCreate inflates the layout before
 * findView, which builds both lists and then sets the action bar title. Each list has its own
 * refresh listener that stamps the current time and completes only its own widget. Both lists are
 * filled once in code.
 */
package com.mob.zjy.consultent.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.consultent.adapter.GroupPerAdapter;
import com.mob.zjy.consultent.adapter.PersonPerAdapter;
import com.mob.zjy.model.value.PerGValue;
import com.mob.zjy.model.value.PerPValue;
import com.mob.zjy.view.ZjyActionBar;

import java.util.ArrayList;
import java.util.List;

public class PerformanceActivity extends BaseActivity {

	ZjyActionBar actionBar;

	PullToRefreshListView mPullRefreshListView;
	PullToRefreshListView mPullRefreshListView2;

	List<PerPValue> list;
	List<PerGValue> list2;

	PersonPerAdapter adapter;
	GroupPerAdapter adapter2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultent_per);

		// Runs after setContentView so that the findViewById calls in the init methods can find
		// views in the inflated layout.
		findView();
	}

	private void findView() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			list.add(i + "我");
		}

		initPullRefreshListView();
		initActionBar();
	}

	private void initPullRefreshListView() {
		list = new ArrayList<PerPValue>();

		// Nine person rows with i from 0 to 8. raking is i + 1, so ranks start at 1 while the name
		// suffix starts at 0: the first row has raking "1", a name ending in 0 and number "1000",
		// and the last has raking "9" and number "1008".
		for (int i = 0; i < 9; i++) {
			PerPValue person = new PerPValue();

			person.raking = "" + (i + 1);
			person.name = "何时恋" + i;
			person.number = "100" + i;

			list.add(person);
		}

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Abbreviated date and time in the device locale, shown as the
						// last-updated label.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Completes the person list's refresh at once; the group list's state is
						// left alone.
						mPullRefreshListView.onRefreshComplete();
					}
				});

		adapter = new PersonPerAdapter(this, list);

		// The adapter is set on the inner ListView, not on the wrapper.
		ListView actualListView = mPullRefreshListView.getRefreshableView();

		actualListView.setAdapter(adapter);

		list2 = new ArrayList<PerGValue>();
		// Nine group rows: each has group_name "WE" and group_number "200" followed by i, so
		// "2000" to "2008".
		for (int i = 0; i < 9; i++) {
			PerGValue group = new PerGValue();

			group.group_name = "WE";
			group.group_number = "200" + i;

			list2.add(group);
		}

		// Second list with its own id, its own listener and its own adapter, independent of the
		// first.
		mPullRefreshListView2 = (PullToRefreshListView) findViewById(R.id.group_refresh_list);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView2
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Refers to the second widget, so a pull on the group list completes only
						// that list.
						mPullRefreshListView2.onRefreshComplete();
					}
				});

		adapter2 = new GroupPerAdapter(this, list2);

		ListView actualListView2 = mPullRefreshListView2.getRefreshableView();

		actualListView2.setAdapter(adapter2);
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("我的业绩");
	}
}
