/*
 * Opens the message list from home and checks each push type's badge and where a tap leads.
 * first() finds a type's first index in noti.list, icon() reads the resource behind that row's
 * type badge, and tap() clicks a row and returns the activity it started, or null. The noti and
 * list fields are set at the start of the test, and all three helpers read them.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mob.zjy.R;
import com.mob.zjy.broker.fragment.HomeHarness;

import java.util.List;

import org.junit.Test;

/** Job 20: the messages by type; a progress message opens the client's progress, a project message the project. */
public class NotiViewActivityTest extends HomeHarness {

	NotiViewActivity noti;
	ListView list;

	/**
	 * Throws AssertionError when no message has the type, so the test fails instead of carrying on
	 * with a bad index.
	 */
	int first(String type) {
		for (int i = 0; i < noti.list.size(); i++) {
			if (type.equals(noti.list.get(i).push_type)) {
				return i;
			}
		}
		throw new AssertionError("no message of type " + type);
	}

	int icon(int row) {
		View v = list.getAdapter().getView(row, null, list).findViewById(R.id.push_type);
		// getCreatedFromResId returns the resource the background was inflated from, so badges are
		// compared by drawable id.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	Intent tap(int row) {
		list.performItemClick(null, row, row);
		return shadowOf(noti).getNextStartedActivity();
	}

	@Test
	public void messagesByTypeOpenProgressOrProject() throws Exception {
		noti = fromHome(R.id.noti_view);
		list = (ListView) noti.findViewById(R.id.listView);
		await(() -> list.getAdapter() != null);
		List<String> rows = rows(list);
		// newest first: 陈静 was reported to 余杭未来城 half an hour ago
		assertTrue(rows.get(0), rows.get(0).startsWith("报备") && rows.get(0).contains("客户陈静在余杭未来城"));

		// Type 1 is a progress message, 9 a project message and 8 a notice, and each type has its
		// own badge.
		int progress = first("1"), project = first("9"), notice = first("8");
		assertEquals(R.drawable.img_noti_02, icon(progress));
		assertEquals(R.drawable.img_noti_01, icon(project));
		assertEquals(R.drawable.img_noti_03, icon(notice));
		assertTrue(rows.get(project), rows.get(project).startsWith("楼盘动态") && rows.get(project).contains("西溪云庐首期房源开放报备"));

		Intent house = tap(project);
		assertEquals(HouseDetailsActivity.class.getName(), house.getComponent().getClassName());
		assertEquals("101", house.getStringExtra("house_id"));
		// A notice row starts no activity.
		assertNull(tap(notice));

		Intent next = tap(progress);
		assertEquals(HouseProgressDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The progress screen is opened with the message's cust_id under the Cust_id extra.
		assertEquals(noti.list.get(progress).cust_id, next.getStringExtra("Cust_id"));
		HouseProgressDetailsActivity steps = start(next);
		await(() -> text(steps, R.id.house_name).length() > 0);
		assertEquals("余杭未来城", text(steps, R.id.house_name));
	}
}
