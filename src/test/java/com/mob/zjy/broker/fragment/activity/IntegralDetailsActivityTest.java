/*
 * Covers the points history screen reached from the points shop. It checks a first page of 50 and
 * then the rest with no page shown twice, the rule filter held in Config.IntegralSearch and reset
 * on leaving, grid cell highlighting under view recycling, and failed loads. Extra history is made
 * beforehand by calling the backend directly through KernerlApi.
 */
package com.mob.zjy.broker.fragment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.IntegralActivity;
import com.mob.zjy.broker.fragment.HomeHarness;
import com.mob.zjy.model.value.CustomerValue;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Job 19: the points history, its paging (each entry once) and its rule filter. */
public class IntegralDetailsActivityTest extends HomeHarness {

	@Test
	public void historyPagesOnceEachAndFiltersByRule() throws Exception {
		// besides the seed's 26 entries, the broker has reported every client to six more projects from another phone: 48 more entries
		String url = "http://api.example/general.php?r=broker";
		// Lists the broker's clients, then reports each to the six project ids in one batch call;
		// eight clients times six give the 48 extra entries.
		List<CustomerValue> custs = new KernerlApi()
				.getData(url, "getBrokerCustList", new Object[] { "1001", "", "", "", "", "" }).getBroker_custList();
		String[] ids = custs.stream().map(c -> c.cust_id).toArray(String[]::new);
		new KernerlApi().getHttpJSON(url, "batchAddOperation",
				new Object[] { "1001", ids, new String[] { "107", "108", "109", "110", "111", "112" } });

		IntegralActivity shop = fromHome(R.id.my_inter);
		click(shop, R.id.integral_details);
		IntegralDetailsActivity history = follow(shop);
		PullToRefreshListView ptr = (PullToRefreshListView) history.findViewById(R.id.pull_refresh_list);
		await(() -> history.adapter != null);
		// Trace: 74 entries in all, a first page of 50, the pull-up brings the other 24, and a
		// further pull-up must leave the count at 74.
		assertEquals(50, history.adapter.getCount());
		assertTrue(ptr.pullUpToRefresh());
		await(() -> !ptr.isRefreshing());
		int all = history.adapter.getCount();
		assertEquals("26 seed entries + 48 reports", 74, all);
		List<String> rows = rows(ptr.getRefreshableView());
		// rows holds the pull header at index 0, so index all (74) is the last entry.
		assertTrue(rows.get(all), rows.get(all).startsWith("报备客户王芳"));
		assertTrue(ptr.pullUpToRefresh());
		await(() -> !ptr.isRefreshing());
		assertEquals(all, history.adapter.getCount());

		// 筛选 opens the rules; 客户签约 shows the two contracts only
		history.findViewById(R.id.right_view).performClick();
		assertEquals(View.VISIBLE, history.findViewById(R.id.drop_view).getVisibility());
		assertEquals("收起", text(history, R.id.right_text));
		GridView grid = (GridView) history.findViewById(R.id.gridView);
		List<String> rules = rows(grid);
		int deal = rules.indexOf("客户签约");
		// The grid has no header, so the index in its rows is the click position.
		grid.performItemClick(null, deal, deal);
		assertEquals("客户签约", Config.IntegralSearch);
		assertEquals(View.GONE, history.findViewById(R.id.drop_view).getVisibility());
		await(() -> history.adapter.getCount() == 2);
		ListView list = ptr.getRefreshableView();
		// Indexes 1 and 2 skip the pull header and hold the two contract rows.
		for (String row : rows(list).subList(1, 3)) {
			assertTrue(row, row.startsWith("客户签约") && row.contains("+100"));
		}
		history.onBackPressed();
		assertEquals("全部", Config.IntegralSearch);
	}

	@Test
	public void ruleCellRecycledFromTheSelectedOneIsPlain() throws Exception {
		loginDemoBroker();
		IntegralDetailsActivity history = open(IntegralDetailsActivity.class);
		await(() -> history.adapter != null);
		history.findViewById(R.id.right_view).performClick();
		GridView grid = (GridView) history.findViewById(R.id.gridView);
		// The 全部 cell is built first and then handed back as convertView for any other rule; the
		// recycled cell must not keep a highlight background.
		int all = rows(grid).indexOf("全部");
		View cell = grid.getAdapter().getView(all, null, grid);
		cell = grid.getAdapter().getView(all == 0 ? 1 : 0, cell, grid);
		assertNull(cell.findViewById(R.id.text).getBackground());
	}

	@Test
	public void failedLoadsEndTheirPullsAndALaterPageShows() throws Exception {
		loginDemoBroker();
		// The first load fails, and so do the pull-down and pull-up below, each awaited as a fresh
		// toast after ShadowToast.reset; each pull must still end.
		Backend.fail("integral", "getBrokerRemindHistory");
		IntegralDetailsActivity history = open(IntegralDetailsActivity.class);
		awaitToast("网络异常");
		PullToRefreshListView ptr = (PullToRefreshListView) history.findViewById(R.id.pull_refresh_list);
		ShadowToast.reset();
		assertTrue(ptr.pullDownToRefresh());
		awaitToast("网络异常");
		assertFalse(ptr.isRefreshing());
		ShadowToast.reset();
		assertTrue(ptr.pullUpToRefresh());
		awaitToast("网络异常");
		assertFalse(ptr.isRefreshing());

		// the server answers again, with 73 entries: a pull-up shows those after the first 50
		Backend.reset();
		String url = "http://api.example/general.php?r=broker";
		String[] ids = new KernerlApi().getData(url, "getBrokerCustList", new Object[] { "1001", "", "", "", "", "" })
				.getBroker_custList().stream().map(c -> c.cust_id).toArray(String[]::new);
		new KernerlApi().getHttpJSON(url, "batchAddOperation",
				new Object[] { "1001", ids, new String[] { "107", "108", "109", "110", "111", "112" } });
		// The first page never loaded, so the adapter holds only what this pull-up brings: 73
		// entries less the first 50, that is 23.
		assertTrue(ptr.pullUpToRefresh());
		await(() -> !ptr.isRefreshing());
		assertEquals(23, history.adapter.getCount());
	}
}
