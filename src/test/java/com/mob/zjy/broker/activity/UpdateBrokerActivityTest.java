/*
 * Edits the broker's name (UpdateType 1) or store (UpdateType 3) on UpdateBrokerActivity. open
 * logs the demo broker in and passes the type and the current value; the title shown follows the
 * type. An empty value is refused with a field error and the screen stays. Leaving with the value
 * unchanged finishes without a prompt. Leaving with a change asks whether to save: declining
 * leaves Is_update unset, while accepting saves the value, sets RESULT_OK and Is_update, and the
 * backend then returns the new store name.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** Job 10, editing the name or the store: an empty value is refused; leaving with a change asks to save it. */
public class UpdateBrokerActivityTest extends AppHarness {

	private UpdateBrokerActivity open(int type, String value) throws Exception {
		loginDemoBroker();
		return start(new Intent(context(), UpdateBrokerActivity.class).putExtra("UpdateType", type)
				.putExtra("Updatedata", value));
	}

	@Test
	public void emptyIsRefusedAndLeavingWithAChangeAsksToSaveIt() throws Exception {
		UpdateBrokerActivity a = open(1, "王小明");
		assertEquals("姓名", text(a, R.id.titleName));
		type(a, R.id.update_edit, "");
		click(a, R.id.right_view);
		assertEquals("请输入修改内容", error(a, R.id.update_edit));
		assertFalse(a.isFinishing());

		// Typing back the original value counts as no change, so back must finish at once.
		type(a, R.id.update_edit, "王小明");
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// No alert dialog at all proves the unchanged value skipped the save prompt.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		a = open(3, "文三路店");
		assertEquals("门店", text(a, R.id.titleName));
		type(a, R.id.update_edit, "古墩路店");
		a.onBackPressed();
		AlertDialog ask = awaitDialog("离开此页面，是否保存数据？");
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
		// Declining discards the change, so the Is_update flag is still false.
		assertFalse(prefs().getBoolean("Is_update", false));

		a = open(3, "文三路店");
		type(a, R.id.update_edit, "古墩路店");
		a.onBackPressed();
		awaitDialog("离开此页面，是否保存数据？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Copied to a local that is never reassigned so the lambda below can use it.
		UpdateBrokerActivity saved = a;
		await(saved::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
		assertTrue(prefs().getBoolean("Is_update", false));
		// Reads the user back through KernerlApi to prove the store name was stored by the
		// backend, not just shown locally.
		assertEquals("古墩路店", new com.mob.zjy.api.KernerlApi().getUser("http://data.houseapp.example/general.php?r=api",
				"getUserInfo", new Object[] { "1001", "5" }).getBroker_data().stores_name);
	}

	@Test
	public void failedSaveEndsTheDialogAndStays() throws Exception {
		Backend.fail("broker", "updateBroker");
		UpdateBrokerActivity a = open(1, "王小明");
		type(a, R.id.update_edit, "王大明");
		click(a, R.id.right_view);
		// The activity's tasks list empties once the failed request has ended; only then are the
		// dialog and the screen checked.
		await(a.tasks::isEmpty);
		assertFalse(a.progressDialog.dialog.isShowing());
		assertFalse(a.isFinishing());
	}
}
