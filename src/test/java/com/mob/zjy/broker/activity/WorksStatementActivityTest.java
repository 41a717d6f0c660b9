/*
 * Checks the work-statement screen's day, week, month and all-time pages as the user moves back
 * and forward. The current page is whatever fragment sits in view_fragment; show reads a TextView
 * on it. counts joins the six totals in COUNTS order, projects reads the per-project rows, and
 * summed adds those rows up so a page's totals can be compared with its rows. menu switches page
 * through the popup menu, and step taps an arrow and waits for the period label. The works field
 * is shared by all helpers and must be set by the test first.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.broker.fragment.AllWorkFragment;
import com.mob.zjy.broker.fragment.DayWorkFragment;
import com.mob.zjy.broker.fragment.HomeHarness;
import com.mob.zjy.broker.fragment.MonthWorkFragment;
import com.mob.zjy.broker.fragment.WeekWorkFragment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Job 16: the work reports by day, week, month and all, moving back and forward in time. */
public class WorksStatementActivityTest extends HomeHarness {

	/**
	 * This order fixes the order of the numbers in counts() and in summed().
	 */
	static final int[] COUNTS = { R.id.purpose_count, R.id.proman_count, R.id.confirm_count, R.id.sub_count,
			R.id.qianyue_count, R.id.unconfirm_count };

	WorksStatementActivity works;

	Fragment page() {
		return works.getSupportFragmentManager().findFragmentById(R.id.view_fragment);
	}

	String show(int id) {
		return ((TextView) page().getView().findViewById(id)).getText().toString();
	}

	/** The six counts of the page, then its per-project rows. */
	String counts() {
		StringBuilder sb = new StringBuilder();
		for (int id : COUNTS) {
			sb.append(show(id)).append(' ');
		}
		return sb.toString().trim();
	}

	List<String> projects() {
		return rows((ListView) page().getView().findViewById(R.id.listView));
	}

	/** The per-project rows summed, as counts() gives the page's totals. */
	String summed() {
		int[] n = new int[6];
		for (String row : projects()) {
			String[] v = row.split(" ");
			for (int i = 0; i < 6; i++) {
				// Takes each row's last six tokens, so a project name with spaces cannot shift
				// them; for a name followed by 2 2 1 1 1 1, i = 0 reads the first 2.
				n[i] += Integer.parseInt(v[v.length - 6 + i]);
			}
		}
		return n[0] + " " + n[1] + " " + n[2] + " " + n[3] + " " + n[4] + " " + n[5];
	}

	void menu(int item) {
		click(works, R.id.right_view);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's listener directly with the chosen item; idle then lets the page swap
		// finish.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
		idle();
	}

	void step(int arrow, String label) throws InterruptedException {
		page().getView().findViewById(arrow).performClick();
		// The label changes only after the page reloads, so this waits instead of asserting at
		// once.
		await(() -> label.equals(show(R.id.text_time)));
	}

	@Test
	public void dayWeekMonthAllWithBackAndForward() throws Exception {
		works = fromHome(R.id.work_statement);
		LocalDate today = LocalDate.now();
		assertEquals("日报表", text(works, R.id.titleName));
		assertTrue(page() instanceof DayWorkFragment);
		await(() -> show(R.id.text_time).length() > 0);
		assertEquals(today.toString(), show(R.id.text_time));
		// There is no later day than today, so the toast is checked straight away with no load.
		page().getView().findViewById(R.id.time_next).performClick();
		assertEquals("没有下一天数据", ShadowToast.getTextOfLatestToast());
		// yesterday: 刘洋 reported and booked for 西溪云庐, 张伟 signed there
		step(R.id.time_back, today.minusDays(1).toString());
		assertEquals("1 1 0 0 1 1", counts());
		List<String> rows = projects();
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("西溪云庐"));
		step(R.id.time_next, today.toString());

		menu(R.id.week_work);
		assertEquals("周报表", text(works, R.id.titleName));
		assertTrue(page() instanceof WeekWorkFragment);
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd");
		// previousOrSame gives today when today is Monday; on a Sunday it gives the Monday six
		// days earlier.
		LocalDate mon = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		await(() -> show(R.id.text_time).length() > 0);
		assertEquals(mon.format(f) + "-" + mon.plusDays(6).format(f), show(R.id.text_time));
		assertEquals(summed(), counts());
		// The previous week's label runs from seven days before this Monday to the day before it.
		step(R.id.time_back, mon.minusWeeks(1).format(f) + "-" + mon.minusDays(1).format(f));
		assertEquals(summed(), counts());
		step(R.id.time_next, mon.format(f) + "-" + mon.plusDays(6).format(f));
		page().getView().findViewById(R.id.time_next).performClick();
		assertEquals("没有下一周数据", ShadowToast.getTextOfLatestToast());

		menu(R.id.month_work);
		assertEquals("月报表", text(works, R.id.titleName));
		assertTrue(page() instanceof MonthWorkFragment);
		DateTimeFormatter m = DateTimeFormatter.ofPattern("yyyy年MM月");
		await(() -> show(R.id.text_time).length() > 0);
		assertEquals(today.format(m), show(R.id.text_time));
		assertEquals(View.GONE, page().getView().findViewById(R.id.init_view).getVisibility());
		assertEquals(summed(), counts());
		// Only non-negative, since the month's total depends on the day the test runs.
		assertTrue(counts(), Integer.parseInt(show(R.id.purpose_count)) >= 0);
		step(R.id.time_back, today.minusMonths(1).format(m));
		step(R.id.time_next, today.format(m));
		page().getView().findViewById(R.id.time_next).performClick();
		assertEquals("没有下一月数据", ShadowToast.getTextOfLatestToast());

		// all time: 8 reports, 2 bookings, 4 visits, 3 subscriptions, 2 contracts, 1 booking not visited
		menu(R.id.all_work);
		assertEquals("全部", text(works, R.id.titleName));
		assertTrue(page() instanceof AllWorkFragment);
		await(() -> show(R.id.purpose_count).length() > 0);
		assertEquals("8 2 4 3 2 1", counts());
		assertEquals(View.GONE, page().getView().findViewById(R.id.init_view).getVisibility());
		assertEquals(6, projects().size());
		assertEquals(summed(), counts());
		// The first project row holds the per-project counts, which the six totals must add up
		// with the other rows.
		assertTrue(projects().get(0), projects().get(0).startsWith("西溪云庐 2 2 1 1 1 1"));
		for (String report : new String[] { "actionBrokerDayData", "actionBrokerWeekData", "actionBrokerMonthData",
				"actionBrokerReportData" }) {
			// Each of the four report calls must have gone over https.
			assertEquals(report, "https", Backend.scheme("brokerReport", report));
		}
	}

	@Test
	public void allReportFilledAgainWhenItsViewIsRecreated() throws Exception {
		works = fromHome(R.id.work_statement);
		menu(R.id.all_work);
		await(() -> show(R.id.purpose_count).length() > 0);
		Fragment all = page();
		// Detaching and attaching with commitNow destroys and recreates the page's view, which
		// must be filled again without a fresh wait.
		works.getSupportFragmentManager().beginTransaction().detach(all).commitNow();
		works.getSupportFragmentManager().beginTransaction().attach(all).commitNow();
		idle();
		assertEquals("8 2 4 3 2 1", counts());
		assertEquals(6, projects().size());
	}
}
