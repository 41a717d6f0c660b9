/*
 * Covers the add-visit screen reached from a client's detail screen: refusing empty content,
 * saving, the back-button dialog and a failed save. detail builds the detail activity for a demo
 * client and waits for its data to load. addVisit clicks the add button there and follows the
 * started intent into the visit screen. A save finishes the visit screen and routes back to the
 * detail with an intent flagged to reuse the detail already running.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** Job 23: a visit for a client - empty content refused, a saved visit shows in the detail. */
public class AddVisitActivityTest extends AppHarness {

	/** The detail of the demo broker's client of that name, once it shows. */
	ActivityController<BrokerClientDetailsActivity> detail(String name) throws Exception {
		// Built through a controller rather than start, so the test can later hand this same
		// instance a new intent with newIntent. setup runs it through create, start and resume.
		ActivityController<BrokerClientDetailsActivity> dc = Robolectric.buildActivity(BrokerClientDetailsActivity.class,
				new Intent(context(), BrokerClientDetailsActivity.class).putExtra("CUSTOMER", demoClient(name))).setup();
		// cust_data is filled after an asynchronous load, so callers must not read the detail's
		// views until it is set.
		await(() -> dc.get().cust_data != null);
		return dc;
	}

	AddVisitActivity addVisit(BrokerClientDetailsActivity d) throws Exception {
		click(d, R.id.add_visit);
		return follow(d);
	}

	@Test
	public void emptyRefusedThenSavedVisitShowsInTheRunningDetail() throws Exception {
		ActivityController<BrokerClientDetailsActivity> dc = detail("李娜");
		BrokerClientDetailsActivity d = dc.get();
		AddVisitActivity a = addVisit(d);
		TextView content = (TextView) a.findViewById(R.id.visit_contents);
		click(a, R.id.right_view);
		assertEquals("回访内容不能为空", content.getError().toString());
		// With empty content no screen is started, so the refusal happens entirely on the device.
		assertNull(shadowOf(a).getNextStartedActivity());

		type(a, R.id.visit_contents, "客户想再看一次样板间");
		click(a, R.id.right_view);
		Intent next = awaitStarted(BrokerClientDetailsActivity.class);
		assertTrue(a.isFinishing());
		// the detail that opened the visit screen comes forward and is handed the intent, no second copy is stacked
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
		// Robolectric does not route the intent to the running detail on its own, so it is
		// delivered by hand. The detail must then reload its visit list, which the wait expects to
		// reach two rows with the new content first.
		dc.newIntent(next);
		ListView visits = (ListView) d.findViewById(R.id.visite_list);
		await(() -> rows(visits).size() == 2);
		assertTrue(rows(visits).get(0), rows(visits).get(0).endsWith("客户想再看一次样板间"));
	}

	@Test
	public void backAsksToSaveOrLeave() throws Exception {
		AddVisitActivity a = addVisit(detail("黄磊").get());
		a.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("离开此页面，是否保存数据？", shadowOf(dialog).getMessage().toString());
		// Choosing save with empty content runs the same check as the save button, so the screen
		// stays open and shows the error.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("回访内容不能为空", ((TextView) a.findViewById(R.id.visit_contents)).getError().toString());

		type(a, R.id.visit_contents, "电话回访，客户暂不考虑");
		a.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This save returns to a newly started detail rather than the one built above, and its
		// visit list holds exactly the one saved visit.
		BrokerClientDetailsActivity d = start(awaitStarted(BrokerClientDetailsActivity.class));
		await(() -> d.visite_list != null);
		assertEquals(1, d.visite_list.size());

		// A fresh detail and visit screen are opened, so the negative button is tested on content
		// that was never saved.
		AddVisitActivity b = addVisit(detail("黄磊").get());
		type(b, R.id.visit_contents, "不保存的内容");
		b.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(b.isFinishing());
	}

	@Test
	public void failedSaveIsShownAndTheDialogStops() throws Exception {
		AddVisitActivity a = addVisit(detail("黄磊").get());
		// The failure is armed after the screen is open, so only the save request fails.
		Backend.fail("broker", "addCustomerVisit");
		type(a, R.id.visit_contents, "电话回访");
		click(a, R.id.right_view);
		awaitToast("网络异常");
		// A failed save must dismiss the progress dialog and leave the screen open for another
		// try.
		assertFalse(a.progressDialog.dialog.isShowing());
		assertFalse(a.isFinishing());
	}
}
