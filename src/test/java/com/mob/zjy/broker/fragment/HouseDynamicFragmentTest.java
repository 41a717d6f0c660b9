/*
 * Checks that a failed news load on the 楼盘动态 page closes the loading dialog, whether the load was
 * started by the page becoming visible or by a pull-down, which must also end; each failure is
 * shown by the same network toast.
 */
package com.mob.zjy.broker.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppHarness;
import com.mob.zjy.R;
import com.mob.zjy.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The 楼盘动态 page (no menu of this version leads to it, so it is added to the main screen by hand). */
public class HouseDynamicFragmentTest extends AppHarness {

	static final String FAILED = "网络异常，请检查网络是否连接";

	@Test
	public void failedLoadStopsTheDialogAndThePull() throws Exception {
		MainActivity main = openMain();
		HouseDynamicFragment page = new HouseDynamicFragment();
		// commitNow attaches the fragment at once, so its view exists before the visibility change
		// below that starts the first load.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		Backend.fail("broker", "getHouseNewsList");
		page.setUserVisibleHint(true);
		awaitToast(FAILED);
		assertFalse(page.progressDialog.dialog.isShowing());

		PullToRefreshListView pull = (PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list);
		// Clears the first failure's toast, so the next awaitToast can only be met by the pull's
		// own failure.
		ShadowToast.reset();
		assertTrue(pull.pullDownToRefresh());
		awaitToast(FAILED);
		assertFalse(pull.isRefreshing());
		assertFalse(page.progressDialog.dialog.isShowing());
	}
}
