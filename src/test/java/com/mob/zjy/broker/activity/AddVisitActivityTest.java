package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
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

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 23: a visit for a client - empty content refused, a saved visit shows in the detail. */
public class AddVisitActivityTest extends AppHarness {

	AddVisitActivity openFromDetail(String name) throws Exception {
		BrokerClientDetailsActivity d = start(new Intent(context(), BrokerClientDetailsActivity.class)
				.putExtra("CUSTOMER", demoClient(name)));
		await(() -> d.cust_data != null);
		click(d, R.id.add_visit);
		return follow(d);
	}

	@Test
	public void emptyRefusedThenSavedVisitShowsInDetail() throws Exception {
		AddVisitActivity a = openFromDetail("李娜");
		TextView content = (TextView) a.findViewById(R.id.visit_contents);
		click(a, R.id.right_view);
		assertEquals("回访内容不能为空", content.getError().toString());
		assertNull(shadowOf(a).getNextStartedActivity());

		type(a, R.id.visit_contents, "客户想再看一次样板间");
		click(a, R.id.right_view);
		Intent next = awaitStarted(BrokerClientDetailsActivity.class);
		assertTrue(a.isFinishing());
		BrokerClientDetailsActivity d = start(next);
		await(() -> d.visite_list != null);
		List<String> rows = BrokerClientDetailsActivityTest.rows((ListView) d.findViewById(R.id.visite_list));
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).endsWith("客户想再看一次样板间"));
	}

	@Test
	public void backAsksToSaveOrLeave() throws Exception {
		AddVisitActivity a = openFromDetail("黄磊");
		a.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("离开此页面，是否保存数据？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("回访内容不能为空", ((TextView) a.findViewById(R.id.visit_contents)).getError().toString());

		type(a, R.id.visit_contents, "电话回访，客户暂不考虑");
		a.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BrokerClientDetailsActivity d = start(awaitStarted(BrokerClientDetailsActivity.class));
		await(() -> d.visite_list != null);
		assertEquals(1, d.visite_list.size());

		AddVisitActivity b = openFromDetail("黄磊");
		type(b, R.id.visit_contents, "不保存的内容");
		b.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(b.isFinishing());
	}
}
