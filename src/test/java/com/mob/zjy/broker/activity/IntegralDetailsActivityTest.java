/*
 * Makes the integral/getBrokerRemind call fail for the demo broker, opens the details screen,
 * waits until its task list is empty, and checks that the loading dialog is no longer showing.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertFalse;

import com.mob.zjy.AppHarness;

import org.junit.Test;

import backend.Backend;

/** The project points and conversion history: a failed load ends its loading dialog. */
public class IntegralDetailsActivityTest extends AppHarness {

	@Test
	public void failedLoadEndsTheDialog() throws Exception {
		loginDemoBroker();
		Backend.fail("integral", "getBrokerRemind");
		IntegralDetailsActivity details = open(IntegralDetailsActivity.class);
		await(details.tasks::isEmpty);
		assertFalse(details.progressDialog.dialog.isShowing());
	}
}
