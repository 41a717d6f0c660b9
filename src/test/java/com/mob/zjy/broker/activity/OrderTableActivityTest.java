/*
 * Opens the viewing-appointment list from home and checks its pull-to-refresh list: the rows, the
 * QR popup a row's code button shows, that a refresh keeps the same rows, and that tapping a row
 * opens that client's details.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.R;
import com.mob.zjy.broker.fragment.HomeHarness;

import java.util.List;

import org.junit.Test;

/** Job 18: the viewing appointments, the QR-code popup and a row opening the client. */
public class OrderTableActivityTest extends HomeHarness {

	@Test
	public void appointmentRowsQrPopupAndClient() throws Exception {
		OrderTableActivity orders = fromHome(R.id.order_table);
		PullToRefreshListView ptr = (PullToRefreshListView) orders.findViewById(R.id.pull_refresh_list);
		ListView list = ptr.getRefreshableView();
		// A count above one waits past the header and footer rows that wrap the data.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		List<String> rows = rows(list);
		// the pull header and footer around 刘洋's booking at 西溪云庐, the only one not visited yet
		assertEquals(rows.toString(), 3, rows.size());
		assertTrue(rows.get(1), rows.get(1).contains("刘洋") && rows.get(1).contains("报备楼盘：西溪云庐"));

		list.getAdapter().getView(1, null, list).findViewById(R.id.qrCode).performClick();
		// The popup is taken as the latest one the application shadow recorded. Its QR image loads
		// later, so the test waits for the drawable, and a click on the popup's content must
		// dismiss it.
		PopupWindow popup = shadowOf(orders.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ImageView qr = (ImageView) popup.getContentView().findViewById(R.id.picture);
		await(() -> qr.getDrawable() != null);
		popup.getContentView().performClick();
		assertFalse(popup.isShowing());

		// pullDownToRefresh must start a refresh, and once it ends the reloaded rows must equal
		// the first load.
		assertTrue(ptr.pullDownToRefresh());
		await(() -> !ptr.isRefreshing());
		assertEquals(rows, rows(list));

		// Position 1 is the first data row after the header.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(orders).getNextStartedActivity();
		assertEquals(BrokerClientDetailsActivity.class.getName(), next.getComponent().getClassName());
		BrokerClientDetailsActivity client = start(next);
		await(() -> texts(client.getWindow().getDecorView()).contains("刘洋"));
	}
}
