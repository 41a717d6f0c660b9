/*
 * Runs the older client list under Robolectric as the demo broker and waits until both its adapter
 * and its status list are set. It then checks the letter index, checks that the loading dialog has
 * closed, and checks the scheme the backend recorded for the customer-list call.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.LinearLayout;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

/** The older client list: its letter index and its loading dialog. */
public class ClientListActivityTest extends AppHarness {

	@Test
	public void indexHasEveryLetterAndTheDialogStops() throws Exception {
		loginDemoBroker();
		ClientListActivity c = Robolectric.buildActivity(ClientListActivity.class).create().get();
		c.onWindowFocusChanged(true); // the window has focus before the list arrives
		await(() -> c.mAdapter != null && c.status_list != null);
		// The index layout's child views are counted only after the list has loaded, and there
		// must be exactly 27 of them.
		assertEquals(27, ((LinearLayout) c.findViewById(R.id.layout)).getChildCount());
		assertFalse(c.progressDialog2.dialog.isShowing());
		// Backend.scheme gives the scheme of the request the backend saw for
		// broker/getBrokerCustList, so the list must be fetched over https.
		assertEquals("https", Backend.scheme("broker", "getBrokerCustList"));
	}
}
