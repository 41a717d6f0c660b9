/*
 * Plays a stand staff member, whose session is set straight into prefs, through checking a
 * viewing. The test covers the unchecked and checked tabs of BandSeeActivity, a search, the
 * validity check followed by the reward check, the checked list's two filters, the visit's
 * history, and the confirmation plan it lands in. Further tests cover a visit already checked and
 * loads that fail. select and clickRow act on one fragment's view, found with
 * HomePageFragmentTest.page.
 */
package com.mob.zjy.stand.activity;

import static com.mob.zjy.stand.fragment.HomePageFragmentTest.listed;
import static com.mob.zjy.stand.fragment.HomePageFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppHarness;
import com.mob.zjy.R;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.stand.BandCleintValue;
import com.mob.zjy.stand.fragment.AdmitPlanNoPassFragment;
import com.mob.zjy.stand.fragment.BandSeeNoPassFragment;
import com.mob.zjy.stand.fragment.BandSeeYesPassFragment;

import org.junit.Test;

/** The stand staff's viewing check: search, validity and reward decisions, the checked list, a visit's history. */
public class BandSeeActivityTest extends AppHarness {

	static void select(View page, int spinner, int position) {
		((Spinner) page.findViewById(spinner)).setSelection(position);
	}

	/**
	 * The refreshable ListView puts the pull header at position 0, so row index i is clicked at i
	 * + 1.
	 */
	static void clickRow(View page, int index) {
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		list.performItemClick(null, index + 1, index + 1);
	}

	@Test
	public void searchCheckAndRewardMoveTheVisitToCheckedWithItsHistory() throws Exception {
		prefs().edit().putBoolean("Is_login", true).putString("USER_TYPE", "4").putString("USER_ID", "2001").commit();
		BandSeeActivity see = open(BandSeeActivity.class);
		// Before any decision two visits wait and one, 张伟's, is already checked; phones appear
		// masked.
		await(() -> listed(page(see, BandSeeNoPassFragment.class)).size() == 2
				&& listed(page(see, BandSeeYesPassFragment.class)).size() == 1);
		View todo = page(see, BandSeeNoPassFragment.class), done = page(see, BandSeeYesPassFragment.class);
		assertTrue(listed(todo).toString(), listed(todo).get(0).startsWith("刘洋 （139****5555）")
				&& listed(todo).get(1).startsWith("钱多多") && !listed(todo).get(0).contains("有效"));
		assertTrue(listed(done).get(0), listed(done).get(0).startsWith("张伟")
				&& listed(done).get(0).endsWith("有效 已发放 已结算"));

		// Typing into the search field is enough to open FindBandSeeActivity, where only 钱多多
		// matches 钱.
		type(see, R.id.find_client, "钱");
		FindBandSeeActivity find = start(awaitStarted(FindBandSeeActivity.class));
		View found = find.getWindow().getDecorView();
		await(() -> listed(found).size() == 1 && listed(found).get(0).startsWith("钱多多"));

		clickRow(todo, 0);
		ValideCheckActivity check = start(awaitStarted(ValideCheckActivity.class));
		assertEquals("刘洋", text(check, R.id.cust_name));
		// Confirming before a validity is chosen is refused with a toast. Spinner entry 1 with a
		// note then passes and moves on to the reward check for the same visit's agent.
		click(check, R.id.button_confirm);
		awaitToast("请判断带看有效性");
		((Spinner) check.findViewById(R.id.spinner_valide)).setSelection(1);
		type(check, R.id.content, "客户准时到访");
		click(check, R.id.button_confirm);
		awaitToast("审核成功");
		AwardCheckActivity award = start(awaitStarted(AwardCheckActivity.class));
		assertEquals("王小明", text(award, R.id.agent_name));
		((Spinner) award.findViewById(R.id.spinner_valide)).setSelection(3);
		type(award, R.id.reward_code, "R-88");
		// Confirming the reward returns to BandSeeActivity, where 刘洋 has moved from the unchecked
		// tab (2 to 1) to the top of the checked one (1 to 2).
		click(award, R.id.button_confirm);
		BandSeeActivity again = start(awaitStarted(BandSeeActivity.class));
		await(() -> listed(page(again, BandSeeNoPassFragment.class)).size() == 1
				&& listed(page(again, BandSeeYesPassFragment.class)).size() == 2);
		View checked = page(again, BandSeeYesPassFragment.class);
		assertTrue(listed(checked).get(0), listed(checked).get(0).startsWith("刘洋")
				&& listed(checked).get(0).endsWith("有效 暂不发放 待结算"));
		// the award filter (validity left at 带看有效性) and the validity filter
		select(checked, R.id.spinner_award, 3);
		await(() -> listed(checked).size() == 1 && listed(checked).get(0).startsWith("张伟"));
		select(checked, R.id.spinner_award, 0);
		select(checked, R.id.spinner_valide, 2);
		await(() -> listed(checked).isEmpty());
		select(checked, R.id.spinner_valide, 1);
		await(() -> listed(checked).size() == 2);

		clickRow(checked, 0);
		BandClientDetailsActivity details = start(awaitStarted(BandClientDetailsActivity.class));
		View d = details.getWindow().getDecorView();
		// The history shows three steps, newest first: the reward decision, the validity note and
		// the booking.
		await(() -> listed(d).size() == 3);
		assertEquals("（139****5555）", text(details, R.id.mobile));
		assertEquals("有效", text(details, R.id.check_status));
		assertEquals("R-88", text(details, R.id.reward_code));
		assertEquals(View.VISIBLE, details.findViewById(R.id.award_update).getVisibility());
		assertTrue(listed(d).toString(), listed(d).get(0).startsWith("带看奖励") && listed(d).get(0).endsWith("暂不发放")
				&& listed(d).get(1).contains("带看有效：客户准时到访") && listed(d).get(2).contains("预约"));

		// the valid viewing now waits for the visit confirmation
		AdmitPlanActivity plan = open(AdmitPlanActivity.class);
		await(() -> listed(page(plan, AdmitPlanNoPassFragment.class)).size() == 1);
		assertTrue(listed(page(plan, AdmitPlanNoPassFragment.class)).get(0).startsWith("刘洋"));
	}

	@Test
	public void aVisitAlreadyCheckedIsRefusedAndStaysOnTheScreen() throws Exception {
		prefs().edit().putBoolean("Is_login", true).putString("USER_TYPE", "4").putString("USER_ID", "2001").commit();
		// 张伟's visit is taken from the checked list the backend returns, so the check screen opens
		// on a visit whose validity is already decided.
		BandCleintValue zhang = new KernerlApi().standData("http://data.housing-app.example/resident", "promanChecked",
				new Object[] { "2001", "", "", "" }).getPromanCheckedList().get(0);
		ValideCheckActivity check = start(new Intent(context(), ValideCheckActivity.class).putExtra("standClient", zhang));
		assertEquals("张伟", text(check, R.id.cust_name));
		((Spinner) check.findViewById(R.id.spinner_valide)).setSelection(2);
		click(check, R.id.button_confirm);
		awaitToast("该带看已审核");
		// A refusal must keep the screen: nothing is started after it.
		assertNull(shadowOf(check).getNextStartedActivity());
		assertFalse("the loading dialog blocks the screen", check.progressDialog.dialog.isShowing());
	}

	@Test
	public void failedLoadsAndSearchEndTheirLoading() throws Exception {
		prefs().edit().putBoolean("Is_login", true).putString("USER_TYPE", "4").putString("USER_ID", "2001").commit();
		// The resident route's two list calls and its search call all fail, so every load in this
		// test errors.
		backend.Backend.fail("resident", "promanCheck");
		backend.Backend.fail("resident", "promanChecked");
		backend.Backend.fail("resident", "searchProman");
		BandSeeActivity see = open(BandSeeActivity.class);
		PullToRefreshListView todo = (PullToRefreshListView) page(see, BandSeeNoPassFragment.class)
				.findViewById(R.id.pull_refresh_list);
		assertTrue(todo.pullDownToRefresh());
		// Besides the pull ending, no shown dialog may still be showing, which covers the loading
		// of both tabs.
		await(() -> !todo.isRefreshing() && org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
				.noneMatch(android.app.Dialog::isShowing));
		FindBandSeeActivity find = start(new Intent(context(), FindBandSeeActivity.class).putExtra("Find", "钱"));
		// The search screen gets its text through the Find extra; after the failure its dialog
		// must be closed and its tasks empty.
		await(() -> !find.progressDialog.dialog.isShowing() && find.tasks.isEmpty());
	}
}
