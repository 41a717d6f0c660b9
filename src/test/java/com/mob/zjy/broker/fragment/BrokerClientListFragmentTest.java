/*
 * Checks the client tab: search by phone, the four dropdown filters, the A-Z bar and opening a
 * client. openClientTab taps view2 and polls the fragments until BrokerClientListFragment has a
 * view and its list an adapter, and keeps that view in tab. It then waits until the source
 * dropdown holds two entries, so the filters have loaded. names and rowPosition walk the adapter
 * and skip items without a customer name, which are the letter headers. choose opens a dropdown
 * with its button and taps an entry by its exact text. Filters combine, and choosing a filter's
 * label entry clears only that filter.
 */
package com.mob.zjy.broker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppHarness;
import com.mob.zjy.R;
import com.mob.zjy.activity.MainActivity;
import com.mob.zjy.activity.MainActivityTest;
import com.mob.zjy.broker.activity.BrokerClientDetailsActivity;
import com.mob.zjy.model.value.CustomerValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Job 21: the 客户 tab - search by phone, the four filters, the A-Z bar, a row opens the client. */
public class BrokerClientListFragmentTest extends AppHarness {

	/**
	 * Every helper reads through this view, so it must be set by openClientTab or by the second
	 * test before they run.
	 */
	View tab;

	@Test
	public void searchFiltersIndexAndOpenClient() throws Exception {
		MainActivity main = openClientTab();
		assertEquals("8", number());
		// Rows come in pinyin order of the names, with headers left out.
		assertEquals(List.of("陈静", "黄磊", "李娜", "刘洋", "王芳", "杨帆", "张伟", "赵敏"), names());
		assertEquals("https", Backend.scheme("broker", "getBrokerCustList"));

		search("1393");
		await(() -> "1".equals(number()));
		assertEquals(List.of("王芳"), names());
		search("");
		await(() -> "8".equals(number()));

		choose(R.id.spinner_state, R.id.list_state, "已签约");
		await(() -> "2".equals(number()));
		assertEquals(List.of("王芳", "张伟"), names());
		choose(R.id.spinner_house, R.id.list_house, "西溪云庐");
		await(() -> "1".equals(number()));
		assertEquals(List.of("张伟"), names());
		// Choosing the state label clears the state filter while the project filter stays, so two
		// clients remain.
		choose(R.id.spinner_state, R.id.list_state, "状态");
		await(() -> "2".equals(number()));
		assertEquals(List.of("刘洋", "张伟"), names());
		choose(R.id.spinner_grade, R.id.list_grade, "A类客户");
		await(() -> "1".equals(number()));
		choose(R.id.spinner_house, R.id.list_house, "楼盘");
		choose(R.id.spinner_grade, R.id.list_grade, "等级");
		choose(R.id.spinner_source, R.id.list_source, "分享客户");
		await(() -> "1".equals(number()) && names().equals(List.of("赵敏")));
		choose(R.id.spinner_source, R.id.list_source, "来源");
		await(() -> "8".equals(number()));

		// the A-Z bar: touching W jumps to the W rows
		ListView list = list();
		View bar = tab.findViewById(R.id.slideBar);
		// Touches the middle of the 24th of 27 equal bands of the bar, which the overlay below
		// shows as W.
		touch(bar, 23.5f / 27 * bar.getHeight());
		TextView overlay = (TextView) tab.findViewById(R.id.tv);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals("W", overlay.getText().toString());
		idle();
		// the W header, or out of touch mode (as here) the first selectable row after it, 王芳
		CustomerValue top = (CustomerValue) list.getItemAtPosition(list.getFirstVisiblePosition());
		assertTrue(top.getPinYinName(), top.getPinYinName().toUpperCase().startsWith("W"));
		// Idling 1600 ms lets the delayed hide of the letter overlay run.
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, overlay.getVisibility());

		// A null view is enough because the click is decided by the position found by name.
		list.performItemClick(null, rowPosition("张伟"), 0);
		Activity detail = follow(main);
		assertTrue(detail instanceof BrokerClientDetailsActivity);
		await(() -> "13911112222".equals(text(detail, R.id.mobile)));
	}

	MainActivity openClientTab() throws Exception {
		MainActivity main = openMain();
		click(main, R.id.view2);
		await(() -> {
			for (Object f : main.getSupportFragmentManager().getFragments()) {
				if (f instanceof BrokerClientListFragment && ((BrokerClientListFragment) f).getView() != null) {
					tab = ((BrokerClientListFragment) f).getView();
				}
			}
			return tab != null && list().getAdapter() != null;
		});
		// The dropdown's first child holds the entries; two of them show the filter data arrived
		// once.
		await(() -> ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.list_source)).getChildAt(0)).getChildCount() == 2);
		return main;
	}

	ListView list() {
		return ((PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	String number() {
		return ((TextView) tab.findViewById(R.id.client_number)).getText().toString();
	}

	void search(String s) {
		((TextView) tab.findViewById(R.id.find_Client)).setText(s);
	}

	/** The client rows shown, in order (header rows left out). */
	List<String> names() {
		List<String> l = new ArrayList<>();
		ListView lv = list();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof CustomerValue && ((CustomerValue) o).customer_name != null) {
				l.add(((CustomerValue) o).customer_name);
			}
		}
		return l;
	}

	int rowPosition(String name) {
		ListView lv = list();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof CustomerValue && name.equals(((CustomerValue) o).customer_name)) {
				return i;
			}
		}
		// -1 when no row has that name.
		return -1;
	}

	/** Opens a dropdown with its button and taps the entry with this text. */
	void choose(int button, int listId, String entry) {
		tab.findViewById(button).performClick();
		ViewGroup dl = (ViewGroup) tab.findViewById(listId);
		assertEquals(View.VISIBLE, dl.getVisibility());
		ViewGroup rows = (ViewGroup) dl.getChildAt(0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (entry.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
				rows.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		// Reached when no entry text matches exactly, so a wrong label fails loudly instead of
		// doing nothing.
		throw new AssertionError("no entry " + entry);
	}

	void touch(View v, float y) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 10 ms apart, at x = 5 so the touch stays inside the
		// bar.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
	}

	@Test
	public void failedLoadEndsThePullAndAReturnKeepsOneSetOfFilters() throws Exception {
		Backend.fail("broker", "getBrokerCustList");
		MainActivity main = openMain();
		click(main, R.id.view2);
		awaitToast("网络异常");
		tab = MainActivityTest.page(main, BrokerClientListFragment.class).getView();
		PullToRefreshListView pull = (PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list);
		ShadowToast.reset();
		// pullDownToRefresh returns true when the pull starts; the failed load must still end the
		// refreshing state.
		assertTrue(pull.pullDownToRefresh());
		awaitToast("网络异常");
		assertFalse(pull.isRefreshing());

		// back on the tab the list is asked for again, and the filters keep one set of entries
		ViewGroup sources = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.list_source)).getChildAt(0);
		await(() -> sources.getChildCount() == 2);
		// Leaving the tab and coming back asks for the list again; the source entries must still
		// number two, not be added a second time.
		click(main, R.id.view1);
		click(main, R.id.view2);
		idle();
		assertEquals(2, sources.getChildCount());
	}
}
