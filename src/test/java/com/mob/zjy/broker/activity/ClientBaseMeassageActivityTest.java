/*
 * Covers a client's profile screen, opened from the detail screen, and the edit form it starts.
 * The first test checks every shown field and dialing, then edits through UpdateClientActivity. It
 * hands the form's result code 2 back by hand so the profile reloads and shows the changes. The
 * second test starts the edit form directly to send a touch while nothing is focused, and to see
 * how the form handles a failed save and a failed load.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import org.junit.Test;

import backend.Backend;

/** Job 24: a client's profile, its dial button, and the edit form whose changes show back. */
public class ClientBaseMeassageActivityTest extends AppHarness {

	@Test
	public void profileDialsAndEditedFieldsShowBack() throws Exception {
		BrokerClientDetailsActivity d = start(new Intent(context(), BrokerClientDetailsActivity.class)
				.putExtra("CUSTOMER", demoClient("张伟")));
		await(() -> d.cust_data != null);
		click(d, R.id.client_details);
		ClientBaseMeassageActivity p = follow(d);
		String shown = texts(p.getWindow().getDecorView());
		for (String s : new String[] { "张伟", "13911112222", "A类客户", "自有客户", "男", "已婚", "工程师", "学龄", "首套",
				"组合贷款", "三房", "90-120平米", "200-300万", "西湖区", "滨江区", "80万", "看重学区，希望近地铁" }) {
			// The trailing newline makes each value match a whole line of shown text rather than
			// part of a longer one.
			assertTrue(s, shown.contains(s + "\n"));
		}

		click(p, R.id.call_phone);
		Intent dial = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://13911112222", dial.getDataString());

		click(p, R.id.right_view);
		Intent editIntent = shadowOf(p).getNextStartedActivity();
		UpdateClientActivity e = start(editIntent);
		Spinner price = (Spinner) e.findViewById(R.id.spinner_price);
		Spinner work = (Spinner) e.findViewById(R.id.spinner_work_area);
		// The form's spinners fill after a load, and the work-area adapter appearing is the point
		// from which their selections are read.
		await(() -> work.getAdapter() != null);
		assertEquals("张伟", text(e, R.id.customer_name));
		assertEquals("200-300万", price.getSelectedItem());
		assertEquals("滨江区", work.getSelectedItem());
		// Position 1 of the marriage spinner corresponds to the married status shown on the
		// profile.
		assertEquals(1, ((Spinner) e.findViewById(R.id.spinner_marry)).getSelectedItemPosition());

		type(e, R.id.customer_name, "张伟强");
		((Spinner) e.findViewById(R.id.spinner_marry)).setSelection(2);
		((Spinner) e.findViewById(R.id.spinner1)).setSelection(2);
		price.setSelection(4);
		work.setSelection(0);
		type(e, R.id.edit_downRmb, "120");
		type(e, R.id.edit_contents, "改看四房");
		click(e, R.id.right_view);
		await(e::isFinishing);
		// The form reports success with result code 2, which is then given to the profile
		// explicitly, since Robolectric does not pass it along.
		assertEquals(2, shadowOf(e).getResultCode());
		assertEquals("https", Backend.scheme("broker", "updateCustomer"));
		shadowOf(p).receiveResult(editIntent, 2, null);
		await(() -> "张伟强".equals(p.customer.customer_name));
		shown = texts(p.getWindow().getDecorView());
		for (String s : new String[] { "张伟强", "B类客户", "未婚", "300-500万", "120万", "改看四房" }) {
			assertTrue(s, shown.contains(s + "\n"));
		}
		// After the first work-area entry is chosen, the earlier work area no longer appears
		// anywhere on the profile.
		assertTrue(!shown.contains("滨江区"));
	}

	@Test
	public void editFormTouchedWithoutFocusAndFailuresShown() throws Exception {
		Intent edit = new Intent(context(), UpdateClientActivity.class).putExtra("CUSTOMER", demoClient("张伟"));
		UpdateClientActivity e = start(edit);
		await(() -> ((Spinner) e.findViewById(R.id.spinner_work_area)).getAdapter() != null);
		if (e.getCurrentFocus() != null) {
			e.getCurrentFocus().clearFocus();
		}
		// Nothing is focused before the touch, so main_view's touch handling runs with
		// getCurrentFocus returning null.
		assertNull(e.getCurrentFocus());
		long now = SystemClock.uptimeMillis();
		e.findViewById(R.id.main_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));

		Backend.fail("broker", "updateCustomer");
		click(e, R.id.right_view);
		awaitToast("网络异常");
		// A failed save must dismiss the progress dialog and keep the form open.
		assertFalse(e.progressDialog.dialog.isShowing());
		assertFalse(e.isFinishing());

		Backend.fail("broker", "getCustomerModel");
		UpdateClientActivity failed = start(edit);
		// When the form's model load fails, the form finishes itself.
		await(failed::isFinishing);
	}
}
