/*
 * Walks the points shop from the home screen. prize() taps a grid cell and follows the prize
 * screen it starts, and the single test checks balances, button states, form checks, the success
 * dialog, a refusal on a second redemption and the earning rules. The broker starts with 262
 * points, and the dialog, the saved integral preference and the reopened prize screen must all
 * show the reduced balance afterwards.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.broker.fragment.HomeHarness;
import com.mob.zjy.dialog.ConvertSuccessDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: the points shop, a prize, redeeming it (and the refusals), and how points are earned. */
public class IntegralActivityTest extends HomeHarness {

	/** Taps the shop's prize at a position and follows the prize screen. */
	ConvertCommdityActivity prize(IntegralActivity shop, int position) throws Exception {
		GridView grid = (GridView) shop.findViewById(R.id.gridView);
		// Passing the position as both position and id drives the grid's click listener without a
		// real cell view.
		grid.performItemClick(null, position, position);
		return follow(shop);
	}

	@Test
	public void shopPrizeRedeemRefusalsAndHowToEarn() throws Exception {
		IntegralActivity shop = fromHome(R.id.my_inter);
		GridView grid = (GridView) shop.findViewById(R.id.gridView);
		await(() -> grid.getAdapter() != null);
		assertEquals("262", text(shop, R.id.broker_integral));
		List<String> prizes = rows(grid);
		assertEquals(6, prizes.size());
		assertTrue(prizes.get(1), prizes.get(1).contains("定制保温杯") && prizes.get(1).contains("150"));

		// 262 points: the 300-point earphones are out of reach, the redeemed power bank can't be had twice
		Button earphones = (Button) prize(shop, 2).findViewById(R.id.convert);
		assertEquals("积分不足", earphones.getText().toString());
		assertFalse(earphones.isEnabled());
		assertEquals("您已兑换", ((Button) prize(shop, 0).findViewById(R.id.convert)).getText().toString());

		ConvertCommdityActivity cup = prize(shop, 1);
		assertEquals("定制保温杯", text(cup, R.id.comm_name));
		assertEquals("262", text(cup, R.id.broker_integral));
		assertEquals("立即兑换", text(cup, R.id.convert));
		click(cup, R.id.convert);
		ConvertSecondActivity form = follow(cup);
		assertEquals("王小明", text(form, R.id.client_name));
		assertEquals("13800000000", text(form, R.id.client_phone));
		// The form arrives filled with the broker's name and phone. An empty name must set an
		// error on the name field, and a seven-digit phone must set the phone error, with no
		// success dialog shown in either case.
		type(form, R.id.client_name, "");
		click(form, R.id.convert);
		assertEquals("姓名不能为空", ((EditText) form.findViewById(R.id.client_name)).getError().toString());
		type(form, R.id.client_name, "王小明");
		type(form, R.id.client_phone, "1380000");
		click(form, R.id.convert);
		assertEquals("请输入正确手机号", ((EditText) form.findViewById(R.id.client_phone)).getError().toString());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ConvertSuccessDialog);
		type(form, R.id.client_phone, "13800000000");
		type(form, R.id.adress, "杭州市西湖区文三路100号");
		click(form, R.id.convert);
		await(() -> ShadowDialog.getLatestDialog() instanceof ConvertSuccessDialog);
		Dialog done = ShadowDialog.getLatestDialog();
		// 262 − 150 = 112: the dialog shows the prize cost and the new balance, and the same
		// balance is saved under the integral preference.
		assertEquals("150", ((TextView) done.findViewById(R.id.comm_inter)).getText().toString());
		assertEquals("112", ((TextView) done.findViewById(R.id.broker_inter)).getText().toString());
		assertEquals("112", prefs().getString("integral", null));
		// The dialog's button must close the form.
		done.findViewById(R.id.button).performClick();
		assertTrue(form.isFinishing());

		// the shop still lists the cup as open: a second redemption is refused by the server
		ConvertCommdityActivity again = prize(shop, 1);
		// The reopened prize screen reads the updated balance of 112.
		assertEquals("112", text(again, R.id.broker_integral));
		click(again, R.id.convert);
		ConvertSecondActivity form2 = follow(again);
		// The phone field is not typed here, so the filled-in number is sent, and the refusal
		// toast must leave the form open.
		type(form2, R.id.client_name, "王小明");
		type(form2, R.id.adress, "杭州");
		click(form2, R.id.convert);
		awaitToast("您已兑换过该礼品");
		assertFalse(form2.isFinishing());

		click(shop, R.id.howto_get);
		HowToGetIntegralActivity how = follow(shop);
		ListView rules = (ListView) how.findViewById(R.id.integral_rule);
		await(() -> rules.getAdapter() != null);
		List<String> earn = rows(rules);
		// There are six earning rules: daily login is first and a signed client is last.
		assertEquals(6, earn.size());
		assertEquals("每日登录 +2", earn.get(0));
		assertEquals("客户签约 +100", earn.get(5));
		assertTrue(text(how, R.id.content).contains("积分可在积分商城兑换礼品"));
	}
}
