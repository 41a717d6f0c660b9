/*
 * Drives the 楼盘 tab of the main screen against the backend: the 20-row first page, paging and
 * refresh, keyword search, three dropdown filters, a project's details and reporting a client,
 * then paging and search after loads that failed. openTab and rows share the fields tab, list and
 * pull. The tab must be opened, or those fields looked up as the second test does, before rows or
 * choose are used.
 */
package com.mob.zjy.broker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppHarness;
import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.activity.MainActivity;
import com.mob.zjy.activity.MainActivityTest;
import com.mob.zjy.broker.activity.HouseDetailsActivity;
import com.mob.zjy.broker.activity.ReportActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import backend.Backend;

/** Job 26: the 楼盘 tab - search, the trait / district / price filters, paging, refresh, a row's detail and 报备. */
public class HouseMessageFragmentTest extends AppHarness {

	View tab;
	ListView list;
	PullToRefreshListView pull;

	/** Logs in as the demo broker, opens the main screen and its 楼盘 tab, and waits for the first page. */
	private Activity openTab() throws Exception {
		FragmentActivity main = openMain();
		click(main, R.id.view3);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HouseMessageFragment) {
				tab = f.getView();
			}
		}
		pull = (PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list);
		list = pull.getRefreshableView();
		await(() -> rows().size() == 20);
		return main;
	}

	/** The project names the list shows. */
	private List<String> rows() {
		ListAdapter a = list.getAdapter();
		List<String> names = new ArrayList<String>();
		// The adapter the ListView returns also covers the pull header and footer; only rows
		// holding a house_name view are counted, and a null adapter gives an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (row.findViewById(R.id.house_name) != null) {
				names.add(((TextView) row.findViewById(R.id.house_name)).getText().toString());
			}
		}
		return names;
	}

	/** Picks entry i of a filter: a tap on its button, then on the entry. */
	private void choose(int button, int dropdown, int i) {
		tab.findViewById(button).performClick();
		((ViewGroup) ((ViewGroup) tab.findViewById(dropdown)).getChildAt(0)).getChildAt(i).performClick();
		idle();
	}

	@Test
	public void searchFiltersPagingRefreshDetailAndReport() throws Exception {
		Activity main = openTab();
		assertEquals("西溪云庐", rows().get(0));

		// Trace: 20 rows, a pull-up adds the last 4 (24, ending with 奥体天域), another pull-up adds
		// nothing, and a pull-down goes back to 20.
		pull.pullUpToRefresh();
		await(() -> rows().size() == 24 && !pull.isRefreshing());
		assertEquals("奥体天域", rows().get(23));
		pull.pullUpToRefresh();
		await(() -> !pull.isRefreshing());
		assertEquals(24, rows().size());
		pull.pullDownToRefresh();
		await(() -> rows().size() == 20 && !pull.isRefreshing());

		((TextView) tab.findViewById(R.id.find_house)).setText("西溪");
		await(() -> rows().equals(Arrays.asList("西溪云庐")));
		tab.findViewById(R.id.clear_find).performClick();
		await(() -> rows().size() == 20);

		// 特性 地铁沿线, then 价格 2-3万, then 区域 余杭区: each narrows the list on the stand-in
		choose(R.id.spinner_trait, R.id.list_trait, 1);
		await(() -> rows().size() == 8);
		// Filters add up rather than replace each other: of the trait's 8 rows the price keeps 3,
		// then the district keeps 1.
		choose(R.id.spinner_price, R.id.list_price, 3);
		await(() -> rows().equals(Arrays.asList("运河宸院", "白马湖畔", "上塘府")));
		choose(R.id.spinner_area, R.id.list_area, 3);
		await(() -> rows().equals(Arrays.asList("白马湖畔")));
		// A refresh keeps the chosen filters, so the single row must survive it.
		pull.pullDownToRefresh();
		await(() -> !pull.isRefreshing());
		assertEquals(Arrays.asList("白马湖畔"), rows());

		// Position 0 is the pull header, so position 1 is the only row left, 白马湖畔, whose id 117
		// must reach the detail screen.
		list.performItemClick(null, 1, 1);
		Intent detail = awaitStarted(HouseDetailsActivity.class);
		assertEquals("117", detail.getStringExtra("house_id"));

		// Emptied first, so a size of 1 shows that the report button added exactly this project
		// before ReportActivity opened.
		Config.houseList.clear();
		list.getAdapter().getView(1, null, list).findViewById(R.id.report_client).performClick();
		awaitStarted(ReportActivity.class);
		assertEquals(1, Config.houseList.size());
		assertEquals("117", Config.houseList.get(0).house_id);
		assertEquals("白马湖畔", Config.houseList.get(0).house_name);
	}

	@Test
	public void failedLoadsThenPagingAndSearches() throws Exception {
		Backend.fail("house", "getHouseList");
		MainActivity main = openMain();
		click(main, R.id.view3);
		awaitToast("网络异常");
		tab = MainActivityTest.page(main, HouseMessageFragment.class).getView();
		pull = (PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list);
		list = pull.getRefreshableView();

		// the server answers again: a pull-up shows the page after the first 20; a failed one adds nothing
		Backend.reset();
		// The list is empty, yet this pull-up yields 4 rows, the tail seen in the first test.
		// Paging therefore moved past the first 20 despite the failed load, and the failing
		// pull-up after it keeps those 4.
		assertTrue(pull.pullUpToRefresh());
		await(() -> !pull.isRefreshing());
		assertEquals(4, rows().size());
		Backend.fail("house", "getHouseList");
		assertTrue(pull.pullUpToRefresh());
		await(() -> !pull.isRefreshing());
		assertEquals(4, rows().size());

		// searches build the filters (the first load never came), each entry once
		Backend.reset();
		((TextView) tab.findViewById(R.id.find_house)).setText("西溪");
		await(() -> rows().equals(Arrays.asList("西溪云庐")));
		// Counted after the search has filled the trait entries; the reload on clearing the search
		// must not add them again, so the count stays n.
		ViewGroup traits = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.list_trait)).getChildAt(0);
		int n = traits.getChildCount();
		((TextView) tab.findViewById(R.id.find_house)).setText("");
		await(() -> rows().size() == 20);
		assertEquals(n, traits.getChildCount());
	}
}
