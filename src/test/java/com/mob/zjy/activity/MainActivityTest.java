/*
 * Logs the demo broker in and checks MainActivity's four tabs. Each tab's icon and label colour
 * must follow the pager's current page, and each tab's fragment must show its loaded data. A
 * second Back press within the exit window is needed to close the screen. Two further tests seed
 * preferences for an unapproved broker and for a non-broker type, and both must end back at
 * LoginActivity.
 */
package com.mob.zjy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppHarness;
import com.mob.zjy.R;
import com.mob.zjy.broker.fragment.BrokerClientListFragment;
import com.mob.zjy.broker.fragment.BrokerMessageFragment;
import com.mob.zjy.broker.fragment.HomePageFragment;
import com.mob.zjy.broker.fragment.HouseMessageFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the main screen's four tabs after the demo broker's login. */
public class MainActivityTest extends AppHarness {

	/**
	 * Both arrays are ordered by tab position, so index i in each refers to pager page i.
	 */
	static final int[] TEXTS = { R.id.main_text1, R.id.main_text2, R.id.main_text3, R.id.main_text4 };
	static final int[] IMAGES = { R.id.main_image1, R.id.main_image2, R.id.main_image3, R.id.main_image4 };

	/**
	 * Looks up the attached fragment of the given class; the tab fragments live together in the
	 * support fragment manager, so position alone would not find one.
	 */
	public static Fragment page(MainActivity main, Class<?> cls) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f;
			}
		}
		// An absent fragment fails the test rather than returning null.
		throw new AssertionError("no page " + cls.getSimpleName());
	}

	/**
	 * Flattens the rows of the fragment's pull-to-refresh list into one string for contains
	 * checks.
	 */
	static String listed(Fragment f) {
		return rows(((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView())
				.toString();
	}

	/**
	 * For each of the four tabs, only the selected one may show its on icon and the blue_light
	 * colour. The other three show their off icon and hui_9, and the pager must be on the same
	 * page.
	 */
	private void assertTab(MainActivity main, int selected) {
		int[] off = { R.drawable.broker_011, R.drawable.broker_021, R.drawable.broker_031, R.drawable.broker_041 };
		int[] on = { R.drawable.broker_012, R.drawable.broker_022, R.drawable.broker_032, R.drawable.broker_042 };
		for (int i = 0; i < 4; i++) {
			ImageView icon = (ImageView) main.findViewById(IMAGES[i]);
			// For selected 1, i=1 expects broker_022 and i=0 expects broker_011.
			assertEquals((i == selected ? on : off)[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertEquals(main.getResources().getColor(i == selected ? R.color.blue_light : R.color.hui_9),
					((TextView) main.findViewById(TEXTS[i])).getCurrentTextColor());
		}
		assertEquals(selected, ((ViewPager) main.findViewById(R.id.tabpager)).getCurrentItem());
	}

	@Test
	public void loginShowsFourTabsEachLoadingItsDataAndBackTwiceExits() throws Exception {
		prefs().edit().putBoolean("Is_guide", false).commit();
		Activity login = open(LoginActivity.class);
		type(login, R.id.login_phone, "13800000000");
		type(login, R.id.login_pass, "123456");
		click(login, R.id.login_button);
		// Login answers over the network, so the test waits until an activity has actually been
		// started.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = follow(login);
		// Both the loaded broker and the attached fragments must exist before any tab is
		// inspected.
		await(() -> main.broker != null && !main.getSupportFragmentManager().getFragments().isEmpty());
		assertEquals("王小明", main.broker.realname);
		for (int i = 0; i < 4; i++) {
			assertEquals(new String[] { "首页", "客户", "楼盘", "我" }[i], text(main, TEXTS[i]));
		}
		assertTab(main, 0);

		// 首页 reuses the broker MainActivity loaded, with the day's login bonus
		HomePageFragment home = (HomePageFragment) page(main, HomePageFragment.class);
		// The login-bonus toast comes from the home page's own request, so it is awaited instead
		// of read at once.
		await(() -> "今日登录成功，获得2个积分！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", ((TextView) home.getView().findViewById(R.id.subcription_count)).getText().toString());

		// The tab views are clicked, not the pager, so the click handlers must move the pager and
		// restyle the tabs.
		main.findViewById(R.id.view2).performClick();
		idle();
		assertTab(main, 1);
		Fragment clients = page(main, BrokerClientListFragment.class);
		await(() -> "8".equals(((TextView) clients.getView().findViewById(R.id.client_number)).getText().toString()));
		assertTrue(listed(clients).contains("张伟"));
		// the 楼盘 filter holds the projects getBrokerSearch gave
		ViewGroup houseFilter = (ViewGroup) clients.getView().findViewById(R.id.list_house);
		// The house filter is filled from getBrokerSearch; its first child must carry that
		// result's project name.
		await(() -> texts(houseFilter.getChildAt(0)).contains("西溪云庐"));

		main.findViewById(R.id.view3).performClick();
		idle();
		assertTab(main, 2);
		Fragment houses = page(main, HouseMessageFragment.class);
		await(() -> listed(houses).contains("西溪云庐"));

		main.findViewById(R.id.view4).performClick();
		idle();
		assertTab(main, 3);
		Fragment me = page(main, BrokerMessageFragment.class);
		await(() -> texts(me.getView()).contains("王小明"));

		// The first Back only shows the press-again toast.
		main.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// After 1.6 s the window has lapsed, so this press restarts it instead of exiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		main.onBackPressed();
		assertFalse("presses 1.6 s apart", main.isFinishing());
		// Pressed straight after the previous one, this press falls inside the window and finishes
		// the screen.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void brokerNotApprovedIsSentBackToLogin() throws Exception {
		// The account is marked logged in, but the server does not approve this broker.
		// MainActivity must then clear USER_ID and leave the pager without an adapter.
		prefs().edit().putBoolean("Is_login", true).putString("USER_TYPE", "5").putString("USER_ID", "1003")
				.putString("USER_PHONE", "13800000002").commit();
		MainActivity main = open(MainActivity.class);
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertNull(prefs().getString("USER_ID", null));
		assertNull(((ViewPager) main.findViewById(R.id.tabpager)).getAdapter());
	}

	@Test
	public void accountOtherThanBrokerIsSentBackToLogin() throws Exception {
		// Type 3 is refused locally with a toast before anything else runs, so no waiting is
		// needed.
		prefs().edit().putString("USER_TYPE", "3").putString("USER_ID", "1001").commit();
		MainActivity main = open(MainActivity.class);
		assertEquals("没有经纪人角色", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
