/*
 * Adds the stand staff's home and profile fragments to the main screen under the stand staff's
 * prefs. It checks the name, project and counts they show, the screens their entries open, and
 * that a failed user info load ends both loading dialogs. listed and page are shared with
 * BandSeeActivityTest: page finds a fragment's view, and listed reads the rows of the
 * pull-to-refresh list inside it.
 */
package com.mob.zjy.stand.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppHarness;
import com.mob.zjy.R;
import com.mob.zjy.activity.MainActivity;
import com.mob.zjy.stand.activity.AdmitPlanActivity;
import com.mob.zjy.stand.activity.BandSeeActivity;

import java.util.List;

import org.junit.Test;

/**
 * The stand staff's home and profile tabs (they take their prefs from MainActivity, which only builds the broker
 * menu, so they are added to it by hand with the stand staff's prefs), and the confirmation plan they open.
 */
public class HomePageFragmentTest extends AppHarness {

	/** The rows of the pull-to-refresh list in a view, without the pull header and footer. */
	public static List<String> listed(View v) {
		ListView list = ((PullToRefreshListView) v.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		List<String> rows = rows(list);
		// With fewer than two rows there is no header and footer pair, and subList(1, size - 1)
		// would throw, so an empty list is returned instead.
		return rows.size() < 2 ? rows.subList(0, 0) : rows.subList(1, rows.size() - 1);
	}

	/** The view of the activity's fragment of that class once it shows. */
	public static View page(android.support.v4.app.FragmentActivity a, Class<?> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Only fragments whose view is created count, so the returned view is never null.
			if (cls.isInstance(f) && f.getView() != null) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + cls.getSimpleName());
	}

	@Test
	public void homeAndProfileShowStaffAndCountsAndOpenConfirmationPlan() throws Exception {
		// openMain runs first so MainActivity exists; the prefs are then overwritten with the
		// stand staff's before the fragments that read them are created.
		MainActivity main = openMain();
		prefs().edit().putString("USER_TYPE", "4").putString("USER_ID", "2001").putString("USER_PHONE", "13900000000")
				.commit();
		HomePageFragment home = new HomePageFragment();
		StandMessageFragment me = new StandMessageFragment();
		// commit, unlike commitNow, applies later, so the views are awaited rather than read at
		// once.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home)
				.add(android.R.id.content, me).commit();
		await(() -> home.getView() != null && me.getView() != null
				&& texts(me.getView()).contains("陈驻场") && texts(home.getView()).contains("陈驻场"));
		// 3 bookings at 西溪云庐 (2 not checked yet), 1 valid viewing that went on to 认购 and 签约
		assertEquals("主页\n陈驻场\n西溪云庐\n3\n1\n1\n1\n2\n0\n带看审核\n", texts(home.getView()));
		assertEquals("我的信息\n陈驻场\n13900000000\n1\n西溪云庐\n设置\n", texts(me.getView()));

		home.getView().findViewById(R.id.band_see).performClick();
		awaitStarted(BandSeeActivity.class);
		home.getView().findViewById(R.id.confirmCount_view).performClick();
		AdmitPlanActivity plan = start(awaitStarted(AdmitPlanActivity.class));
		await(() -> listed(page(plan, AdmitPlanYesPassFragment.class)).size() == 1);
		// pending: none (张伟's visit is confirmed); confirmed: 张伟, valid, the reward paid
		assertEquals("[]", listed(page(plan, AdmitPlanNoPassFragment.class)).toString());
		// The pending count field must agree with the empty pending list.
		assertEquals("0", ((android.widget.TextView) page(plan, AdmitPlanNoPassFragment.class)
				.findViewById(R.id.client_num)).getText().toString());
		String row = listed(page(plan, AdmitPlanYesPassFragment.class)).get(0);
		assertTrue(row, row.startsWith("张伟 （139****2222）") && row.contains("王小明") && row.contains("有效")
				&& row.contains("已发放"));
	}

	@Test
	public void aFailedStaffLoadStopsTheLoadingOnHomeAndProfile() throws Exception {
		MainActivity main = openMain();
		prefs().edit().putString("USER_TYPE", "4").putString("USER_ID", "2001").commit();
		// Only the user info call fails. progressDialog is checked for null first, since the await
		// may run before a fragment has one.
		backend.Backend.fail("api", "getUserInfo");
		HomePageFragment home = new HomePageFragment();
		StandMessageFragment me = new StandMessageFragment();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home)
				.add(android.R.id.content, me).commit();
		await(() -> home.progressDialog != null && me.progressDialog != null
				&& !home.progressDialog.dialog.isShowing() && !me.progressDialog.dialog.isShowing());
	}
}
