/*
 * Checks the home dashboard: counts, money, the once-a-day login bonus, the seven-day report
 * chart, pull-to-refresh and the rotating campaign banner. The first open of the day shows the
 * bonus toast and stores the points. A redemption made through KernerlApi is picked up by a pull
 * without a second bonus. Reopening the same day brings no bonus either. The second test fails the
 * user-info call and checks that the pull still ends.
 */
package com.mob.zjy.broker.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mob.zjy.R;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.BannerActivity;
import com.mob.zjy.view.myRefreshView.NLPullRefreshView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Job 13: the home tab's dashboard, its pull-to-refresh and the campaign banner. */
public class HomePageFragmentTest extends HomeHarness {

	static final String BONUS = "今日登录成功，获得2个积分！";

	@Test
	public void dashboardBonusOnceADayChartRefreshAndBanner() throws Exception {
		HomePageFragment home = home();
		assertEquals("3", text(home, R.id.subcription_count));
		assertEquals("￥24400.00", text(home, R.id.subcription_money));
		assertTrue(ShadowToast.showedToast(BONUS));
		assertEquals("262", prefs().getString("integral", null));
		assertTrue(text(home, R.id.text_time).contains(" 星期"));
		// reports of the last seven days, oldest first: the seed's 6, 5, 3 and 1 days ago, and half an hour ago
		assertArrayEquals(new int[] { 2, 1, 0, 1, 0 }, java.util.Arrays.copyOf(home.datas, 5));
		// The last two days are checked together because a report half an hour old can fall on
		// either day, depending on the time the test runs.
		assertEquals(2, home.datas[5] + home.datas[6]);
		// One chart child; the same check after the pull shows a reload does not add a second
		// chart.
		assertEquals(1, home.linChartview.getChildCount());

		// meanwhile a prize is redeemed on another phone; a pull reloads, without a second bonus
		new KernerlApi().getHttpJSON("http://data.app.example/general.php?r=integral", "integralComm",
				new Object[] { "1001", "32", "王小明", "13800000000", "杭州" });
		ShadowToast.reset();
		NLPullRefreshView refresh = (NLPullRefreshView) home.getView().findViewById(R.id.refresh_root);
		assertTrue(refresh.pullDownToRefresh());
		await(() -> !refresh.isRefreshing());
		assertEquals("112", prefs().getString("integral", null));
		assertFalse(ShadowToast.showedToast(BONUS));
		assertEquals(1, home.linChartview.getChildCount());

		// three campaigns: the banner turns every 4.5 s and a tap opens that campaign
		ViewGroup flow = (ViewGroup) home.getView().findViewById(R.id.viewflow);
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.framelayout).getVisibility());
		flow.getChildAt(0).performClick();
		// getNextStartedActivity takes this intent off the queue, so the later follow sees only
		// the second tap's activity.
		assertEquals("1", shadowOf(home.getActivity()).getNextStartedActivity().getStringExtra("Banner_id"));
		// After 4500 ms the banner has turned once, so the same first child now opens another
		// campaign, whose name is then loaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		flow.getChildAt(0).performClick();
		BannerActivity banner = follow(home.getActivity());
		await(() -> text(banner, R.id.banner_name).length() > 0);
		assertEquals("新盘首发：西溪云庐", text(banner, R.id.banner_name));

		// a later start the same day brings no bonus
		ShadowToast.reset();
		HomePageFragment again = home();
		assertEquals("3", text(again, R.id.subcription_count));
		assertFalse(ShadowToast.showedToast(BONUS));
	}

	@Test
	public void failedPullEnds() throws Exception {
		HomePageFragment home = home();
		// The user-info call fails only after the first load, so the pull alone meets the failure.
		Backend.fail("api", "getUserInfo");
		NLPullRefreshView refresh = (NLPullRefreshView) home.getView().findViewById(R.id.refresh_root);
		assertTrue(refresh.pullDownToRefresh());
		awaitToast("网络异常");
		assertFalse(refresh.isRefreshing());
	}
}
