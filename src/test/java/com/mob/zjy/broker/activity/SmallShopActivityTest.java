/*
 * Follows the micro-shop introduction from the home tab to the manage screen and back. The shop
 * screen loads the introduction, which must equal SEED, and passes it to the manage screen as the
 * "Shop_introduce" extra. Tapping mText2 shows ShopPersonManageFragment, whose text box and
 * remaining-character counter are edited and saved through the update call. Opening the shop from
 * home again must show the new text, so the save has to reach the backend and not only the open
 * view. The second test fails that update and checks that the dialog closes and no task is left.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.broker.activity.fragment.ShopPersonManageFragment;
import com.mob.zjy.broker.fragment.HomeHarness;
import com.mob.zjy.broker.fragment.HomePageFragment;

import backend.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 17: the micro-shop's introduction, edited on the manage screen, shows on the next visit. */
public class SmallShopActivityTest extends HomeHarness {

	/**
	 * Must match the seeded introduction exactly; the counter check below is derived from its
	 * length.
	 */
	static final String SEED = "专注西湖、滨江新房十年，真诚为您找到理想的家。";

	@Test
	public void introductionEditedAndShownOnNextVisit() throws Exception {
		HomePageFragment home = home();
		home.getView().findViewById(R.id.small_shop).performClick();
		SmallShopActivity shop = follow(home.getActivity());
		await(() -> text(shop, R.id.shop_introduce).length() > 0);
		assertEquals(SEED, text(shop, R.id.shop_introduce));

		click(shop, R.id.shop_manage);
		SmallShopManageActivity manage = follow(shop);
		assertEquals(SEED, manage.getIntent().getStringExtra("Shop_introduce"));
		click(manage, R.id.mText2);
		View page = null;
		for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
			if (f instanceof ShopPersonManageFragment) {
				page = f.getView();
			}
		}
		EditText intro = (EditText) page.findViewById(R.id.small_shop);
		assertEquals(SEED, intro.getText().toString());
		// The counter shows the characters left out of 100, so it depends on SEED's length.
		assertEquals(String.valueOf(100 - SEED.length()), ((TextView) page.findViewById(R.id.text_length)).getText());
		intro.setText("主营西溪板块，周末可约看房");
		// The new text has 6 + 1 + 6 = 13 characters, so 100 − 13 = 87 remain.
		assertEquals("87", ((TextView) page.findViewById(R.id.text_length)).getText());
		page.findViewById(R.id.save_button).performClick();
		awaitToast("保存成功");

		// A fresh shop screen reloads from the backend, so the saved text must come back from
		// there.
		home.getView().findViewById(R.id.small_shop).performClick();
		SmallShopActivity again = follow(home.getActivity());
		await(() -> text(again, R.id.shop_introduce).length() > 0);
		assertEquals("主营西溪板块，周末可约看房", text(again, R.id.shop_introduce));
	}

	@Test
	public void failedSaveStopsTheDialogWithAMessage() throws Exception {
		loginDemoBroker();
		// Only the update call fails; the manage screen is started directly with SEED, without
		// loading the shop first.
		Backend.fail("broker", "updateBroker");
		SmallShopManageActivity manage = start(new Intent(context(), SmallShopManageActivity.class)
				.putExtra("Shop_introduce", SEED));
		click(manage, R.id.mText2);
		ShopPersonManageFragment page = null;
		for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
			if (f instanceof ShopPersonManageFragment) {
				page = (ShopPersonManageFragment) f;
			}
		}
		page.getView().findViewById(R.id.save_button).performClick();
		awaitToast("网络异常");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No task is left in the fragment's tasks list once the failed save has ended.
		assertEquals(0, page.tasks.size());
	}
}
