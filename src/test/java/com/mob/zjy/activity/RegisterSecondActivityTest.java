/*
 * Completes a broker profile on RegisterSecondActivity. A city is chosen in RegisterChooseCity,
 * either by a simulated GPS fix or from the list. A company is chosen in RegisterChoseActivity, by
 * name, by filter or by its letter index. Each picker's result is fed back by hand, and save must
 * check city, company, store and name in that order. Further tests cover a located city outside
 * the list, the index built before data loads, and failed loads or saves.
 */
package com.mob.zjy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Job 4: completing the profile with city, company, store and name. */
public class RegisterSecondActivityTest extends AppHarness {

	/** Hands the picker's result back to the profile screen, as the system does when the picker finishes. */
	private void back(Activity profile, Activity picker) {
		// The picker must have finished itself; its result code and intent are then delivered to
		// the profile screen.
		assertTrue(picker.isFinishing());
		shadowOf(profile).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		idle();
	}

	private void locate(String city) {
		// The city name travels in the Location's extras under city, which is the key the picker
		// is expected to read.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("city", city);
		l.setExtras(extras);
		// Location is only given once the permission is granted, which is why two tests grant it
		// first.
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		idle();
	}

	/** Taps the row showing {@code name} (a city or a company) once the list has it. */
	private void pick(Activity a, int listId, String name) throws Exception {
		ListView list = (ListView) a.findViewById(listId);
		// Rows come from a request, so the test waits for the name before finding its position.
		await(() -> rows(list).contains(name));
		int i = rows(list).indexOf(name);
		// The position is passed as both position and id, with no row view.
		list.performItemClick(null, i, i);
		idle();
	}

	@Test
	public void profileWithLocatedCityAndListedCompanyGoesToReview() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_phone, "13800000003");
		type(login, R.id.login_pass, "123456");
		click(login, R.id.login_button);
		RegisterSecondActivity profile = start(awaitStarted(RegisterSecondActivity.class));
		click(profile, R.id.choose_city);
		RegisterChooseCity city = follow(profile);
		ListView cities = (ListView) city.findViewById(R.id.list_city);
		// Four cities must be listed before the fix arrives, so the located city can be matched
		// against them.
		await(() -> rows(cities).size() == 4);
		locate("杭州");
		// A located city that is in the list appears in my_adress, and tapping it chooses that
		// city.
		assertEquals("杭州", text(city, R.id.my_adress));
		click(city, R.id.my_adress);
		back(profile, city);
		assertEquals("杭州", text(profile, R.id.choose_city));

		click(profile, R.id.chose_firm);
		RegisterChoseActivity firm = follow(profile);
		pick(firm, R.id.listView, "联合地产(杭州)");
		back(profile, firm);
		type(profile, R.id.stores_name, "文二路店");
		type(profile, R.id.user_name, "张三");
		click(profile, R.id.save_button);
		awaitStarted(CheckActivity.class);
		assertEquals("完善成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveRefusesEachMissingFieldInTurn() throws Exception {
		RegisterSecondActivity profile = open(RegisterSecondActivity.class);
		click(profile, R.id.save_button);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		click(profile, R.id.choose_city);
		RegisterChooseCity city = follow(profile);
		pick(city, R.id.list_city, "上海");
		back(profile, city);
		click(profile, R.id.save_button);
		assertEquals("请选择经纪公司", ShadowToast.getTextOfLatestToast());

		click(profile, R.id.chose_firm);
		RegisterChoseActivity firm = follow(profile);
		ListView list = (ListView) firm.findViewById(R.id.listView);
		await(() -> list.getAdapter() != null);
		// The index and list are laid out on window focus, so focus is given before typing or
		// touching.
		firm.onWindowFocusChanged(true);
		type(firm, R.id.find_text, "正原");
		// The filter leaves two companies, one of them the name picked next.
		await(() -> rows(list).size() == 2);
		pick(firm, R.id.listView, "正原地产(上海)");
		back(profile, firm);
		click(profile, R.id.save_button);
		assertEquals("请输入门店", error(profile, R.id.stores_name));
		type(profile, R.id.stores_name, "徐家汇店");
		click(profile, R.id.save_button);
		assertEquals("请输入姓名", error(profile, R.id.user_name));
	}

	@Test
	public void locatedCityOutsideTheListIsHidden() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		RegisterChooseCity city = open(RegisterChooseCity.class);
		ListView cities = (ListView) city.findViewById(R.id.list_city);
		await(() -> rows(cities).size() == 4);
		locate("北京");
		assertEquals(View.GONE, city.findViewById(R.id.view_adress).getVisibility());
	}

	@Test
	public void indexLetterJumpsToItsCompanies() throws Exception {
		RegisterChoseActivity firm = start(new Intent(context(), RegisterChoseActivity.class).putExtra("City_id", "1"));
		ListView list = (ListView) firm.findViewById(R.id.listView);
		await(() -> list.getAdapter() != null);
		firm.onWindowFocusChanged(true);
		View index = firm.findViewById(R.id.layout);
		// The index is treated as 27 equal slots; the touch lands 1 px inside slot 13. For a
		// height of 540 that is 540/27*13+1 = 261.
		int y = index.getMeasuredHeight() / 27 * 13 + 1;
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		idle();
		assertEquals("M", text(firm, R.id.tv));
		// After 100 ms the list has scrolled so its first visible row is the M header.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals("M\n", texts(list.getChildAt(0)));
		assertEquals(View.VISIBLE, firm.findViewById(R.id.tv).getVisibility());
		// By 1.5 s in all, the letter overlay has hidden itself.
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, firm.findViewById(R.id.tv).getVisibility());
	}

	@Test
	public void indexBuiltBeforeTheCompaniesArriveWorksAndAFailedLoadEndsTheSpinner() throws Exception {
		Intent intent = new Intent(context(), RegisterChoseActivity.class).putExtra("City_id", "1");
		// setup() returns without waiting for the companies, so the index is touched before or as
		// they arrive and must still answer.
		RegisterChoseActivity firm = Robolectric.buildActivity(RegisterChoseActivity.class, intent).setup().get();
		firm.onWindowFocusChanged(true);
		await(() -> ((ListView) firm.findViewById(R.id.listView)).getAdapter() != null);
		View index = firm.findViewById(R.id.layout);
		int y = index.getMeasuredHeight() / 27 * 13 + 1;
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("M", text(firm, R.id.tv));

		// From here getInterAll fails, so the freshly started picker shows a network toast and
		// closes its spinner.
		Backend.fail("api", "getInterAll");
		start(intent);
		awaitToast("网络异常");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failedSaveSaysSoAndEndsTheSpinner() throws Exception {
		Backend.fail("api", "perfectInfo");
		RegisterSecondActivity profile = open(RegisterSecondActivity.class);
		click(profile, R.id.choose_city);
		// Instead of opening the pickers, results are delivered straight with the extras keys the
		// profile reads.
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("city", "上海").putExtra("city_id", "1"));
		click(profile, R.id.chose_firm);
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("complany", "正原地产(上海)").putExtra("complany_id", "3"));
		type(profile, R.id.stores_name, "徐家汇店");
		type(profile, R.id.user_name, "张三");
		click(profile, R.id.save_button);
		// perfectInfo was set to fail before the screen opened, so save reports failure and closes
		// its dialog.
		awaitToast("注册失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
