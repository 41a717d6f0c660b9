/*
 * Checks a client's detail screen, fed a demo client through the "CUSTOMER" extra. The tests cover
 * the header fields, the per-project progress list, the visit list, dialing, the progress-step
 * screen, the booking QR popup and starting a batch report. detail waits for cust_data, which is
 * set once the screen's load finishes, before any view is read. rows flattens each adapter row to
 * one string, so tests compare the shown text without depending on row layouts.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.mob.zjy.AppHarness;
import com.mob.zjy.Config;
import com.mob.zjy.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 22: a client's detail - data, progress per project (steps, QR code), visits, dial, report. */
public class BrokerClientDetailsActivityTest extends AppHarness {

	BrokerClientDetailsActivity detail(String name) throws Exception {
		Intent i = new Intent(context(), BrokerClientDetailsActivity.class).putExtra("CUSTOMER", demoClient(name));
		BrokerClientDetailsActivity d = start(i);
		await(() -> d.cust_data != null);
		return d;
	}

	/** Each row's shown texts, joined by " ". */
	static List<String> rows(ListView lv) {
		// Each row view is built fresh from the adapter with no recycled view, so its text
		// reflects only the data at that position.
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Newlines inside a row become spaces, so startsWith and endsWith checks can span the
			// row's several text views.
			l.add(texts(lv.getAdapter().getView(i, null, lv)).trim().replace('\n', ' '));
		}
		return l;
	}

	@Test
	public void showsClientProgressVisitsDialsAndReports() throws Exception {
		BrokerClientDetailsActivity d = detail("张伟");
		assertTrue(texts(d.findViewById(R.id.action_bar)).contains("张伟"));
		assertEquals("13911112222", text(d, R.id.mobile));
		assertEquals("A类客户", text(d, R.id.purpose_extent));
		assertEquals("自有客户", text(d, R.id.customer_source));
		List<String> progress = rows((ListView) d.findViewById(R.id.report_list));
		assertEquals(1, progress.size());
		// A progress row reads the project name followed by its status in brackets.
		assertTrue(progress.get(0), progress.get(0).startsWith("西溪云庐 [签约]"));
		List<String> visits = rows((ListView) d.findViewById(R.id.visite_list));
		assertEquals(2, visits.size());
		assertTrue(visits.get(0).endsWith("已认购，准备签约材料"));
		assertTrue(visits.get(1).endsWith("客户对西溪云庐的学区很满意，约周末再看一次"));

		click(d, R.id.call_phone);
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://13911112222", dial.getDataString());

		// a progress row: every step at that project, newest first
		ListView list = (ListView) d.findViewById(R.id.report_list);
		// Clicking the first child row opens the steps screen for that row's project.
		list.performItemClick(list.getChildAt(0), 0, 0);
		HouseProgressDetailsActivity steps = follow(d);
		await(() -> ((ListView) steps.findViewById(R.id.listView)).getAdapter() != null);
		assertEquals("西溪云庐", text(steps, R.id.house_name));
		List<String> s = rows((ListView) steps.findViewById(R.id.listView));
		// The five steps are listed newest first: signing at the top and the initial report at the
		// bottom.
		assertEquals(5, s.size());
		assertTrue(s.get(0), s.get(0).contains("签约"));
		assertTrue(s.get(4), s.get(4).contains("报备成功"));

		// 报备 starts a batch report with this client: projects next
		Config.clientList.clear();
		click(d, R.id.report_client);
		assertEquals(1, Config.clientList.size());
		assertEquals("13911112222", Config.clientList.get(0).mobile);
		assertTrue(follow(d) instanceof ReportSecondActivity);
		Config.clientList.clear();
	}

	@Test
	public void bookingShowsItsQrCodeAndNoSimRefusesToDial() throws Exception {
		BrokerClientDetailsActivity d = detail("刘洋");
		ListView list = (ListView) d.findViewById(R.id.report_list);
		assertTrue(rows(list).get(0).startsWith("西溪云庐 [预约成功]"));
		// A booked project's row has a code button that shows a popup window. The application's
		// latest popup is taken to be that QR popup.
		list.getChildAt(0).findViewById(R.id.view_code).performClick();
		PopupWindow qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(qr != null && qr.isShowing());

		// With the SIM marked absent, the dial click shows a toast instead of starting an intent.
		shadowOf((TelephonyManager) d.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		click(d, R.id.call_phone);
		assertEquals("没有SIM卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void progressRowRecycledFromTheFirstIsPlain() throws Exception {
		BrokerClientDetailsActivity d = detail("张伟");
		ListView list = (ListView) d.findViewById(R.id.report_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		HouseProgressDetailsActivity steps = follow(d);
		ListView lv = (ListView) steps.findViewById(R.id.listView);
		await(() -> lv.getAdapter() != null);
		// Row 0's view is passed as the convertView for row 2. The adapter must therefore reset
		// the status colour it gave the first row, and row 2 is expected to show plain black.
		View row = lv.getAdapter().getView(2, lv.getAdapter().getView(0, null, lv), lv);
		assertEquals(context().getColor(R.color.black), ((TextView) row.findViewById(R.id.status)).getCurrentTextColor());
	}
}
