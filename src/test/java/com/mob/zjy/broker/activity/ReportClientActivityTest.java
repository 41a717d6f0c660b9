/*
 * Drives the one-client report screen through its input checks and through the backend's refusal
 * and failure answers. open stores a user id and starts the activity with a RemindValue naming the
 * project. It then waits until the building spinner has left position 0, so the project list has
 * loaded before any field is typed. send fills name, phone and time, taps report and returns the
 * error text of only the field it is given, or null. Every test calls open first, because send
 * assumes the form is ready.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;
import com.mob.zjy.model.broker.RemindValue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** The one-client report's checks (name, phone, viewing time within 48 hours) and the stand-in's refusal. */
public class ReportClientActivityTest extends AppHarness {

	private ReportClientActivity open(String house) throws Exception {
		prefs().edit().putString("USER_ID", "1001").commit();
		RemindValue remind = new RemindValue();
		remind.setHouse_name(house);
		ReportClientActivity r = start(new Intent(context(), ReportClientActivity.class).putExtra("Rmind", remind));
		// Position 0 is the spinner's starting entry, so a higher position shows the loaded list
		// has selected an entry for the project passed in.
		await(() -> ((Spinner) r.findViewById(R.id.client_bulding)).getSelectedItemPosition() > 0);
		idle();
		return r;
	}

	private String send(ReportClientActivity r, String name, String phone, String time, int field) {
		type(r, R.id.client_name, name);
		type(r, R.id.client_phone, phone);
		type(r, R.id.report_time, time);
		click(r, R.id.b_report);
		// Only the named field's error is read, so each assertion pins which check fired first.
		CharSequence error = ((EditText) r.findViewById(field)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void checksBeforeSendingAndRefusalShown() throws Exception {
		ReportClientActivity r = open("西溪云庐");
		// Three hours ahead falls inside the 48-hour window and fifty hours falls outside it, so
		// only the fourth send trips the time check.
		String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3 * 3600000L));
		String late = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 50 * 3600000L));
		assertEquals("姓名不能为空", send(r, "", "13912345678", soon, R.id.client_name));
		assertEquals("请输入正确手机号", send(r, "陈晨", "1391234567", soon, R.id.client_phone));
		assertEquals("预约时间不能为空", send(r, "陈晨", "13912345678", "", R.id.report_time));
		assertEquals("只能预约一天内的看房", send(r, "陈晨", "13912345678", late, R.id.report_time));
		idle();
		// No started activity shows that none of the four bad forms left the screen.
		assertNull(shadowOf(r).getNextStartedActivity());

		// 李娜 is already reported to 钱江新城悦府: the stand-in's refusal is shown and the form stays
		ReportClientActivity again = open("钱江新城悦府");
		// The field passed here is read but ignored; this check rests on the toast and on nothing
		// being started.
		send(again, "李娜", "13922223333", "", R.id.client_name);
		awaitToast("该客户已报备过此楼盘");
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void failedReportOrProjectsShown() throws Exception {
		ReportClientActivity r = open("钱江新城悦府");
		// Backend.fail makes the add-client call fail, so the error toast and the closing of the
		// progress dialog are checked.
		Backend.fail("broker", "addCustPurpose");
		send(r, "陈晨", "13912345678", "", R.id.client_name);
		awaitToast("网络异常");
		assertFalse(r.progressDialog.dialog.isShowing());

		Backend.fail("broker", "getBrokerSearch");
		// Started without the Rmind extra while the project search fails; the screen is expected
		// to finish itself.
		ReportClientActivity failed = start(new Intent(context(), ReportClientActivity.class));
		await(failed::isFinishing);
	}
}
