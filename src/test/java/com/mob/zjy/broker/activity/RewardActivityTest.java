/*
 * Checks the commission screen's settled and unsettled totals and its pie chart against seeded
 * data, then the three pages of the details screen. names finds the attached fragment of the given
 * page class and joins the first space-separated word of each list row, each followed by a comma,
 * so a page that has not loaded yields an empty string. hold queues a blocking task on AsyncTask's
 * serial executor, so the details screen's request waits behind it. While the answer is held the
 * test switches tabs, then releases the latch and checks that the data still reaches the page
 * chosen first.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.mob.zjy.R;
import com.mob.zjy.broker.fragment.HomeHarness;
import com.mob.zjy.broker.fragment.RewardAllFragment;
import com.mob.zjy.broker.fragment.RewardNoSetFragment;
import com.mob.zjy.broker.fragment.RewardSetFragment;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

import backend.Backend;

/** Job 15: the commission totals and pie, and the details pages all / settled / unsettled. */
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS (getBrokerSettAll is https) fails to start under Conscrypt
public class RewardActivityTest extends HomeHarness {

	static String names(RewardDetailsActivity d, Class<?> page) {
		for (Fragment f : d.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				StringBuilder sb = new StringBuilder();
				for (String row : rows((ListView) f.getView().findViewById(R.id.listView))) {
					// A row whose first word is a client name adds that name and a comma; the
					// other columns are dropped.
					sb.append(row.split(" ")[0]).append(',');
				}
				return sb.toString();
			}
		}
		// Reached only when no attached fragment is of the requested class; the message names that
		// class.
		throw new AssertionError(page.getSimpleName());
	}

	/** Holds back the app's next background calls (AsyncTask's serial executor) until counted down. */
	static CountDownLatch hold() {
		CountDownLatch hold = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time, so every AsyncTask started with plain execute
		// after this waits until countDown.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the interruption is not lost when the task ends.
				Thread.currentThread().interrupt();
			}
		});
		return hold;
	}

	@Test
	public void totalsPieAndDetailPages() throws Exception {
		RewardActivity reward = fromHome(R.id.reward);
		await(() -> text(reward, R.id.all_yes_comm).length() > 0);
		// settled: commission 8000 + 7000, rewards 700 + 300; the rest of 22000 + 2800 is unsettled
		assertEquals("￥16000.0", text(reward, R.id.all_yes_comm));
		// All commission and rewards come to 22000 + 2800 = 24800; minus the settled 16000 leaves
		// 8800.
		assertEquals("￥8800.0", text(reward, R.id.all_no_comm));
		List<Entry> pie = ((PieChart) reward.findViewById(R.id.chart1)).getData().getDataSet().getYVals();
		// Entry 0 holds the settled total and entry 1 the unsettled one; the 0.01 delta allows for
		// float rounding.
		assertEquals(16000f, pie.get(0).getVal(), 0.01);
		assertEquals(8800f, pie.get(1).getVal(), 0.01);

		// 已结算 opens the settled page, which loads; 全部 tapped before the answer arrives shows it too
		CountDownLatch hold = hold();
		click(reward, R.id.reward_yes);
		RewardDetailsActivity set = follow(reward);
		// The settled button opens the pager on index 1, the settled page.
		assertEquals(1, ((ViewPager) set.findViewById(R.id.viewpager)).getCurrentItem());
		click(set, R.id.tab_all);
		// Empty, because the list request is still held behind the latch.
		assertEquals("", names(set, RewardAllFragment.class));
		hold.countDown();
		// After release the request runs, and the all page tapped during the wait must fill once
		// the answer arrives.
		await(() -> names(set, RewardAllFragment.class).length() > 0);
		assertEquals("张伟,李娜,杨帆,王芳,", names(set, RewardAllFragment.class));
		assertEquals("张伟,李娜,王芳,", names(set, RewardSetFragment.class));
		click(set, R.id.tab_noset);
		assertEquals("李娜,杨帆,王芳,", names(set, RewardNoSetFragment.class));

		// 全部, with the unsettled page opened before the answer arrives
		hold = hold();
		click(reward, R.id.reward_all);
		RewardDetailsActivity all = follow(reward);
		click(all, R.id.tab_noset);
		// The same check in reverse: the screen opens on all, and the unsettled page is chosen
		// before the answer.
		assertEquals("", names(all, RewardNoSetFragment.class));
		hold.countDown();
		await(() -> names(all, RewardNoSetFragment.class).length() > 0);
		assertEquals("李娜,杨帆,王芳,", names(all, RewardNoSetFragment.class));
		assertEquals("张伟,李娜,杨帆,王芳,", names(all, RewardAllFragment.class));
		click(all, R.id.tab_set);
		assertEquals("张伟,李娜,王芳,", names(all, RewardSetFragment.class));
	}

	@Test
	public void failedOrRefusedLoadIsToldAndEndsTheDialog() throws Exception {
		loginDemoBroker();
		// The settlement call fails, so the error toast must appear and the progress dialog must
		// close.
		Backend.fail("broker", "getBrokerSettAll");
		RewardActivity reward = open(RewardActivity.class);
		awaitToast("网路异常");
		assertFalse(reward.progressDialog.dialog.isShowing());

		// a broker the server no longer knows
		Backend.reset();
		prefs().edit().putString("USER_ID", "9999").commit();
		RewardActivity unknown = open(RewardActivity.class);
		awaitToast("用户不存在，请重新登录");
		assertFalse(unknown.progressDialog.dialog.isShowing());
	}
}
