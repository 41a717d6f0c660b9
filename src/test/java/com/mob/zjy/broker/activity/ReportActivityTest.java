/*
 * Exercises the batch report. home() logs a broker in through MainActivity and checks the company
 * phone rule it stores, and tap() waits for a visible list row with a given text and clicks it.
 * The tests go through client picking, project picking, review and the receipt, then masked phone
 * entry for a broker whose rule is 0, and a contact picked from a test ContentProvider. Picks live
 * in the static Config.clientList and Config.houseList, so clearPicks empties both after every
 * test to stop picks leaking into the next one.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.AppHarness;
import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.activity.MainActivity;
import com.mob.zjy.model.value.CustomerValue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Job 25: the batch report started from a client's detail - projects, clients (filter, a new one), review, remove,
 * send, receipt; and a new client with the masked phone the broker's company asks for.
 */
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS (batchAddOperation is https) fails to start under Conscrypt
public class ReportActivityTest extends AppHarness {

	@After
	public void clearPicks() {
		Config.clientList.clear();
		Config.houseList.clear();
	}

	/** The home tab loads the broker and stores its company's phone rule (Valida_mobile, MobileHideVal). */
	void home(String id, String valida) throws Exception {
		// The preferences mark the broker as logged in with the given id. The saved integral
		// preference shows that MainActivity's broker load has finished before the stored phone
		// rule is read.
		prefs().edit().putBoolean("Is_login", true).putString("USER_TYPE", "5").putString("USER_ID", id).commit();
		open(MainActivity.class);
		await(() -> prefs().getString("integral", null) != null);
		assertEquals("the home tab's phone rule", valida, prefs().getString("Valida_mobile", null));
		// The pattern has one entry per digit of an 11-digit phone: the digits marked b (the 4th
		// to the 7th) are the ones later shown as **** in 139****8765.
		assertEquals("a,a,a,b,b,b,b,a,a,a,a", prefs().getString("MobileHideVal", null));
	}

	/** Taps the shown row that has this text. */
	void tap(ListView lv, String text) throws InterruptedException {
		// A one-element array lets the lambda hand back the row it found. Only visible child views
		// are searched, and when several match, the last one wins.
		View[] row = new View[1];
		await(() -> {
			for (int i = 0; i < lv.getChildCount(); i++) {
				if (texts(lv.getChildAt(i)).contains(text)) {
					row[0] = lv.getChildAt(i);
				}
			}
			return row[0] != null;
		});
		row[0].performClick();
		idle();
	}

	static List<String> rows(View v) {
		// Reuses the row-text helper of BrokerClientDetailsActivityTest.
		return BrokerClientDetailsActivityTest.rows((ListView) v);
	}

	@Test
	public void fromClientDetailThroughReviewToReceipt() throws Exception {
		// Broker 1001's rule is 1, so full numbers are entered, and the report starts from 王芳's
		// details with her as the first picked client.
		CustomerValue wang = demoClient("王芳");
		home("1001", "1");
		BrokerClientDetailsActivity d = start(
				new Intent(context(), BrokerClientDetailsActivity.class).putExtra("CUSTOMER", wang));
		await(() -> d.cust_data != null);
		click(d, R.id.report_client);

		ReportSecondActivity second = follow(d);
		ListView houses = (ListView) second.findViewById(R.id.add_house_listView);
		await(() -> houses.getAdapter() != null);
		// There are 24 projects before filtering. Each filter narrows the list to one project and
		// the tap picks it, so two projects are picked.
		assertEquals(24, houses.getAdapter().getCount());
		type(second, R.id.find_house, "西溪");
		assertEquals(List.of("西溪云庐"), rows(houses));
		tap(houses, "西溪云庐");
		type(second, R.id.find_house, "滨江");
		assertEquals(List.of("滨江星耀城"), rows(houses));
		tap(houses, "滨江星耀城");
		click(second, R.id.next_button);

		ReportThirdActivity third = follow(second);
		assertEquals(List.of("王芳 13933334444"), rows(third.findViewById(R.id.add_client_listView)));
		assertEquals(List.of("西溪云庐", "滨江星耀城"), rows(third.findViewById(R.id.add_house_listView)));
		click(third, R.id.add_client_02);

		ReportActivity pick = follow(third);
		ListView clients = (ListView) pick.findViewById(R.id.add_client_listView);
		// Eight clients load, and typing 刘 narrows them to 刘洋 alone.
		await(() -> clients.getAdapter() != null && clients.getAdapter().getCount() == 8);
		type(pick, R.id.find_Client, "刘");
		await(() -> clients.getAdapter().getCount() == 1);
		tap(clients, "刘洋");

		click(pick, R.id.add_report_client);
		// The add screen is started for a result, and its intent is kept so that receiveResult can
		// hand the result back to the picker.
		Intent addIntent = shadowOf(pick).getNextStartedActivityForResult().intent;
		ReportAddClientActivity add = start(addIntent);
		assertEquals(View.VISIBLE, add.findViewById(R.id.all_phone).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.part_phone).getVisibility());
		type(add, R.id.cut_name, "周小白");
		EditText phone = (EditText) add.findViewById(R.id.cut_phone);
		// The digits are appended one at a time, so the field formats as they arrive: 13812345678
		// shows as 138 1234 5678, while the saved row shows the digits without spaces.
		for (char c : "13812345678".toCharArray()) {
			phone.append(String.valueOf(c));
		}
		assertEquals("138 1234 5678", phone.getText().toString());
		click(add, R.id.sex_boy);
		click(add, R.id.save_button);
		await(add::isFinishing);
		// Delivering the add screen's result code to the picker must make it list nine clients,
		// including the new one.
		shadowOf(pick).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		await(() -> clients.getAdapter().getCount() == 9);
		assertTrue(rows(clients).contains("周小白 13812345678"));
		click(pick, R.id.next_button);

		ReportThirdActivity review = follow(pick);
		ListView picked = (ListView) review.findViewById(R.id.add_client_listView);
		// the new client's row shows the number that was sent
		assertEquals(List.of("王芳 13933334444", "刘洋 13944445555", "周小白 13812345678"), rows(picked));
		View liu = null;
		for (int i = 0; i < picked.getChildCount(); i++) {
			if (texts(picked.getChildAt(i)).contains("刘洋")) {
				liu = picked.getChildAt(i);
			}
		}
		// The delete icon of the visible 刘洋 row removes him from the review.
		liu.findViewById(R.id.img_delete).performClick();
		assertEquals(List.of("王芳 13933334444", "周小白 13812345678"), rows(picked));
		click(review, R.id.confirm_button);

		ReportSuccessActivity receipt = start(awaitStarted(ReportSuccessActivity.class));
		// The picks are emptied once the batch has been sent.
		assertTrue(Config.clientList.isEmpty() && Config.houseList.isEmpty());
		List<String> result = rows(receipt.findViewById(R.id.listView));
		// Two clients × two projects = four results. 王芳 was already reported to 滨江星耀城, so that one
		// fails with the refusal reason in its row.
		assertEquals(4, result.size());
		assertTrue(result.get(0), result.get(0).matches("王芳 13933334444 成功 西溪云庐.*"));
		assertTrue(result.get(1), result.get(1).matches("王芳 13933334444 失败 滨江星耀城.*该客户已报备过此楼盘"));
		assertTrue(result.get(2), result.get(2).matches("周小白 13812345678 成功 西溪云庐.*"));
		assertTrue(result.get(3), result.get(3).matches("周小白 13812345678 成功 滨江星耀城.*"));

		ListView receiptList = (ListView) receipt.findViewById(R.id.listView);
		receiptList.performItemClick(null, 0, 0);
		BrokerClientDetailsActivity again = follow(receipt);
		await(() -> again.progressAll != null);
		// Reopening 王芳 from the receipt must show two progress entries, with the new 西溪云庐 report
		// at the top.
		assertEquals(2, again.progressAll.size());
		assertTrue(rows(again.findViewById(R.id.report_list)).get(0).startsWith("西溪云庐 [报备成功]"));
	}

	@Test
	public void maskedPhoneForItsCompanyAndRefusals() throws Exception {
		// Broker 1007's rule is 0, so the add screen shows split phone fields with the middle
		// digits as ****.
		home("1007", "0");
		ReportActivity pick = open(ReportActivity.class);
		// With no client picked, Next is refused with a toast.
		click(pick, R.id.next_button);
		assertEquals("请选择报备客户", ShadowToast.getTextOfLatestToast());

		click(pick, R.id.add_report_client);
		Intent addIntent = shadowOf(pick).getNextStartedActivityForResult().intent;
		ReportAddClientActivity add = start(addIntent);
		assertEquals(View.VISIBLE, add.findViewById(R.id.part_phone).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.all_phone).getVisibility());
		assertEquals("****", text(add, R.id.hidePhone));
		assertEquals("后4位", ((TextView) add.findViewById(R.id.cut_phone_02)).getHint().toString());
		click(add, R.id.save_button);
		assertEquals("姓名不能为空", ((TextView) add.findViewById(R.id.cut_name)).getError().toString());
		type(add, R.id.cut_name, "孙七");
		// 123 + 4567 is rejected as a phone number. The second field then cuts 87654 to 8765, so
		// the saved number is 139****8765.
		type(add, R.id.cut_phone_01, "123");
		type(add, R.id.cut_phone_02, "4567");
		click(add, R.id.save_button);
		assertEquals("请输入正确的手机号", ((TextView) add.findViewById(R.id.cut_phone_02)).getError().toString());
		type(add, R.id.cut_phone_01, "139");
		type(add, R.id.cut_phone_02, "87654");
		assertEquals("8765", text(add, R.id.cut_phone_02));
		click(add, R.id.save_button);
		await(add::isFinishing);
		assertEquals("139****8765", Config.clientList.get(0).mobile);

		// A second client with the same masked number is refused with a toast naming the existing
		// client, and the screen stays open.
		ReportAddClientActivity twice = open(ReportAddClientActivity.class);
		type(twice, R.id.cut_name, "孙七七");
		type(twice, R.id.cut_phone_01, "139");
		type(twice, R.id.cut_phone_02, "8765");
		click(twice, R.id.save_button);
		awaitToast("该客户已存在（孙七），请直接选择");
		assertFalse(twice.isFinishing());

		// Result code 3 is delivered by hand, and the picker must then list 孙七 with the masked
		// number.
		shadowOf(pick).receiveResult(addIntent, 3, null);
		ListView clients = (ListView) pick.findViewById(R.id.add_client_listView);
		await(() -> rows(clients).contains("孙七 139****8765"));
		click(pick, R.id.next_button);
		ReportSecondActivity second = follow(pick);
		click(second, R.id.next_button);
		// With no project picked, Next is refused.
		assertEquals("请选择报备楼盘", ShadowToast.getTextOfLatestToast());
		ListView houses = (ListView) second.findViewById(R.id.add_house_listView);
		await(() -> houses.getAdapter() != null);
		type(second, R.id.find_house, "西溪");
		tap(houses, "西溪云庐");
		click(second, R.id.next_button);
		ReportThirdActivity third = follow(second);
		click(third, R.id.confirm_button);
		ReportSuccessActivity receipt = start(awaitStarted(ReportSuccessActivity.class));
		assertEquals(List.of("孙七 139****8765 成功 西溪云庐"), rows(receipt.findViewById(R.id.listView)));
		// Continue must close the receipt and start ReportActivity again.
		click(receipt, R.id.report_continue);
		assertTrue(receipt.isFinishing());
		assertTrue(follow(receipt) instanceof ReportActivity);
	}

	@Test
	public void searchAfterTheProjectsFailed() throws Exception {
		loginDemoBroker();
		// The project search call fails. Filtering afterwards must still leave an adapter, with no
		// rows in it.
		Backend.fail("broker", "getBrokerSearch");
		ReportSecondActivity second = open(ReportSecondActivity.class);
		awaitToast("网络异常");
		type(second, R.id.find_house, "西溪");
		assertEquals(0, ((ListView) second.findViewById(R.id.add_house_listView)).getAdapter().getCount());
	}

	/** The phone book: one contact, its number written with the country prefix and spaces. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// Every query returns the same single row with columns _id, display_name and data1,
			// whatever the URI or selection.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "data1" });
			c.addRow(new Object[] { 7, "钱多多", "+86 139 1234 5678" });
			return c;
		}
		public String getType(Uri u) { return null; }
		/**
		 * Writes are not supported: they return null or 0.
		 */
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void maskedPhoneFromThePhoneBook() throws Exception {
		// The phone rule is put into preferences directly instead of through home().
		prefs().edit().putString("USER_ID", "1007").putString("Valida_mobile", "0")
				.putString("MobileHideVal", "a,a,a,b,b,b,b,a,a,a,a").commit();
		// Registers Contacts under the contacts authority so the activity's lookups reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ReportAddClientActivity add = open(ReportAddClientActivity.class);
		click(add, R.id.phone_book);
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		// The result carries the contact URI with id 7. The name must then be filled in, and +86
		// 139 1234 5678 must be split into the first three digits 139 and the last four digits
		// 5678.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("钱多多", text(add, R.id.cut_name));
		assertEquals("139", text(add, R.id.cut_phone_01));
		assertEquals("5678", text(add, R.id.cut_phone_02));
	}
}
