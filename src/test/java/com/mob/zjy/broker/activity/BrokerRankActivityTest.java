/*
 * Arms a failure for the ranking load before the ranking screen opens, so its first load fails,
 * then waits for the screen's tasks to end and checks that its loading dialog is no longer
 * showing.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertFalse;

import com.mob.zjy.AppHarness;

import org.junit.Test;

import backend.Backend;

/** The broker ranking: a failed load ends its loading dialog. */
public class BrokerRankActivityTest extends AppHarness {

	@Test
	public void failedLoadEndsTheDialog() throws Exception {
		loginDemoBroker();
		Backend.fail("broker", "getBrokerRank");
		BrokerRankActivity rank = open(BrokerRankActivity.class);
		await(rank.tasks::isEmpty);
		assertFalse(rank.dialog.dialog.isShowing());
	}
}
