/*
 * Drives a project's detail screen as the demo broker. openProject starts HouseDetailsActivity
 * with a house id and waits for its three fragment pages, page finds one page's view by fragment
 * class, next starts the activity the app last asked for, and report fills and sends the
 * one-client form. The long test goes from those pages to the news, map, floor plans, sales
 * control and a booking with an uploaded picture, and it shares the static Config.houseList with
 * the news 报备 button. The other tests cover a report without a viewing time, an unknown project id
 * and a carousel selection past the last picture.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.mob.zjy.AppHarness;
import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.broker.fragment.HouseCommFragment;
import com.mob.zjy.broker.fragment.HouseDetailsFragment;
import com.mob.zjy.broker.fragment.HouseEffectFragment;
import com.mob.zjy.broker.fragment.activity.HouseMapActivity;
import com.mob.zjy.view.bannerview.ViewFlow;
import com.mob.zjy.upload.ImageGridActivity;
import com.mob.zjy.upload.ImageItem;
import com.mob.zjy.upload.PictureActivity;
import com.mob.zjy.upload.UploadActivity;
import com.mob.zjy.upload.UploadSuccessActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 27: a project's detail pages, news, map, pictures, sales control, and 报备 of one client from its terms. */
public class HouseDetailsActivityTest extends AppHarness {

	private HouseDetailsActivity openProject(String id) throws Exception {
		loginDemoBroker();
		HouseDetailsActivity d = start(new Intent(context(), HouseDetailsActivity.class).putExtra("house_id", id));
		ViewPager pager = (ViewPager) d.findViewById(R.id.viewpager);
		// Both conditions are needed: the pager adapter appears only once the project has loaded,
		// and page() can only find a fragment after the manager holds all three.
		await(() -> pager.getAdapter() != null && d.getSupportFragmentManager().getFragments().size() == 3);
		return d;
	}

	/**
	 * Returns the view of the first fragment that is an instance of cls, and throws AssertionError
	 * naming the class when none is, so a missing page fails at once.
	 */
	private View page(HouseDetailsActivity d, Class<? extends Fragment> cls) {
		for (Fragment f : d.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(cls.getName());
	}

	/** Opens the activity the app started last (after waiting for it) and returns it. */
	private <T extends Activity> T next(Class<T> cls) throws Exception {
		return start(awaitStarted(cls));
	}

	/** Fills the one-client report form and sends it once the project list has arrived. */
	private void report(ReportClientActivity r, String name, String phone, String time) throws Exception {
		// Waits until the building spinner has moved past position 0, which this helper takes as
		// the project list having arrived, and idles once before the fields are filled.
		await(() -> ((Spinner) r.findViewById(R.id.client_bulding)).getSelectedItemPosition() > 0);
		idle();
		type(r, R.id.client_name, name);
		type(r, R.id.client_phone, phone);
		type(r, R.id.report_time, time);
		click(r, R.id.b_report);
	}

	@Test
	public void pagesNewsMapPicturesSalesControlAndBookingWithPictures() throws Exception {
		HouseDetailsActivity d = openProject("101");
		assertTrue(texts(d.findViewById(R.id.action_bar)).contains("西溪云庐"));
		String terms = texts(page(d, HouseCommFragment.class));
		assertTrue(terms, terms.contains("带看保护期：") && terms.contains("8000元/套") && terms.contains("7天"));
		View details = page(d, HouseDetailsFragment.class);
		String shown = texts(details);
		assertTrue(shown, shown.contains("均价18000元/㎡") && shown.contains("西溪云庐：开盘通知"));

		// a news title opens the news; its 报备 carries the project
		ListView news = (ListView) details.findViewById(R.id.list_dynamic);
		// Position 0 is the first news row, and the view argument is null because only the list's
		// item-click listener is being driven.
		news.performItemClick(null, 0, 0);
		DynamicDetailsActivity dyn = next(DynamicDetailsActivity.class);
		await(() -> text(dyn, R.id.title).equals("西溪云庐：开盘通知"));
		assertEquals("西溪云庐", text(dyn, R.id.house_name));
		// Config.houseList is static and shared between screens, so clearing it before the click
		// means the entry read below can only have come from the news 报備 button, and clearing it
		// again keeps it out of the later steps.
		Config.houseList.clear();
		click(dyn, R.id.report_button);
		// ReportActivity is only awaited as a started intent and is never run, because the checks
		// here are on Config.houseList.
		awaitStarted(ReportActivity.class);
		assertEquals("101", Config.houseList.get(0).house_id);
		assertEquals("西溪云庐", Config.houseList.get(0).house_name);
		Config.houseList.clear();

		details.findViewById(R.id.house_map).performClick();
		HouseMapActivity map = next(HouseMapActivity.class);
		// The map's WebView must have loaded a URL ending in /map.html with the project id 101 as
		// its query.
		assertTrue(shadowOf((WebView) map.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/map.html?house_id=101"));

		// the second floor plan opens the picture viewer on it
		ViewGroup plans = (ViewGroup) page(d, HouseEffectFragment.class).findViewById(R.id.house_image1);
		// There are three floor-plan images, and clicking the one at index 1 must open the viewer
		// with INDEX 1, the same position; the started viewer must then show that plan's caption.
		assertEquals(3, plans.getChildCount());
		plans.getChildAt(1).performClick();
		Intent pictures = awaitStarted(ImageActivity.class);
		assertEquals(1, pictures.getIntExtra("INDEX", -1));
		assertTrue(texts(start(pictures).getWindow().getDecorView()).contains("B户型 三室两厅两卫"));

		// sales control: building 2, unit 2, then a room
		click(d, R.id.house_pincontral);
		PincontralActivity pin = next(PincontralActivity.class);
		ListView floors = (ListView) pin.findViewById(R.id.listView);
		Spinner units = (Spinner) pin.findViewById(R.id.unit_num);
		// pin.tasks empties when its requests finish, so each step waits for both a new adapter
		// and an empty task list, and a late response from the previous selection cannot overwrite
		// the one being checked.
		await(() -> floors.getAdapter() != null && pin.tasks.isEmpty());
		// Adapters are compared by identity: changing the building must install a new unit
		// adapter, and changing the unit must install a new floor adapter.
		SpinnerAdapter firstUnits = units.getAdapter();
		((Spinner) pin.findViewById(R.id.building_num)).setSelection(1);
		await(() -> units.getAdapter() != firstUnits && pin.tasks.isEmpty());
		ListAdapter unitOne = floors.getAdapter();
		units.setSelection(1);
		await(() -> floors.getAdapter() != unitOne && units.getSelectedItemPosition() == 1 && pin.tasks.isEmpty());
		// Floors run from the top down: row 0 shows 楼层11 and row 10 shows 楼层1.
		assertTrue(texts(floors.getAdapter().getView(0, null, floors)).contains("楼层11"));
		View top = floors.getAdapter().getView(10, null, floors);
		assertTrue(texts(top).contains("楼层1"));
		GridView rooms = (GridView) top.findViewById(R.id.gvControl);
		// The third room cell of 楼层1 must open room 103, whose title names building 2, unit 2.
		rooms.getAdapter().getView(2, null, rooms).performClick();
		RoomDetailsActivity room = next(RoomDetailsActivity.class);
		assertEquals("103", text(room, R.id.buyhouse));
		assertTrue(texts(room.findViewById(R.id.action_bar)).contains("2幢2单元103"));

		// terms, then 报备 one client with a viewing time (this project books viewings), then pictures of it
		click(d, R.id.house_report);
		HousePropertActivity terms2 = next(HousePropertActivity.class);
		assertTrue(texts(terms2.getWindow().getDecorView()).contains("8000元/套"));
		click(terms2, R.id.right_view);
		ReportClientActivity r = next(ReportClientActivity.class);
		// Project 101 books viewings, so its viewing-time row is visible, while project 102 below
		// hides it.
		assertEquals(View.VISIBLE, r.findViewById(R.id.reporttime_view).getVisibility());
		// The viewing time is three hours from now (3 × 3600000 ms) in yyyy-MM-dd HH:mm, so a run
		// at 10:00 sends 13:00 that day, and the booking receipt must echo exactly that string.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3 * 3600000L));
		report(r, "陈晨", "13912345678", time);
		BookSuccessActivity booked = next(BookSuccessActivity.class);
		assertEquals("陈晨", text(booked, R.id.customer_name));
		assertEquals("西溪云庐", text(booked, R.id.customer_house));
		assertEquals(time, text(booked, R.id.customer_create_date));
		click(booked, R.id.is_upload);
		Intent up = awaitStarted(UploadActivity.class);
		// UploadActivity is built from the captured intent and set up as a controller, so that the
		// grid's later choice can be handed to this same instance.
		ActivityController<UploadActivity> upload = Robolectric.buildActivity(UploadActivity.class, up).setup();
		// A real 40×30 PNG in the cache directory gives the album one picture that can be read.
		File png = new File(context().getCacheDir(), "visit.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageItem item = new ImageItem();
		item.imagePath = png.getPath();
		ArrayList<ImageItem> album = new ArrayList<ImageItem>();
		album.add(item);
		// The image grid is started directly with a one-item album, so tapping its only cell must
		// ask for UploadActivity again, carrying the choice.
		ImageGridActivity grid = start(new Intent(context(), ImageGridActivity.class)
				.putExtra(PictureActivity.EXTRA_IMAGE_LIST, album));
		((GridView) grid.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// newIntent passes that second intent to the existing upload screen instead of starting a
		// fresh one, so the upload keeps the first intent's data, and the success screen must
		// carry the same Promanid.
		upload.newIntent(awaitStarted(UploadActivity.class));
		click(upload.get(), R.id.upload_button);
		Intent shownPictures = awaitStarted(UploadSuccessActivity.class);
		assertEquals(up.getStringExtra("Promanid"), shownPictures.getStringExtra("Promanid"));
		UploadSuccessActivity done = start(shownPictures);
		GridView got = (GridView) done.findViewById(R.id.gridview);
		await(() -> got.getAdapter() != null);
		// Exactly one uploaded picture is listed: the one picked above.
		assertEquals(1, got.getAdapter().getCount());
	}

	@Test
	public void plainReportShowsItsReceipt() throws Exception {
		HouseDetailsActivity d = openProject("102");
		// a project without viewings: report protection, and no promotion line
		assertTrue(texts(page(d, HouseCommFragment.class)).contains("报备保护期："));
		assertEquals(View.GONE, page(d, HouseDetailsFragment.class).findViewById(R.id.price_content).getVisibility());
		click(d, R.id.house_report);
		HousePropertActivity terms = next(HousePropertActivity.class);
		click(terms, R.id.right_view);
		ReportClientActivity r = next(ReportClientActivity.class);
		assertEquals(View.GONE, r.findViewById(R.id.reporttime_view).getVisibility());
		// An empty time is passed because the time row is hidden, and this plain report ends on
		// ReportSuccessActivity rather than BookSuccessActivity.
		report(r, "陈晨", "13912345678", "");
		ReportSuccessActivity receipt = next(ReportSuccessActivity.class);
		String shown = texts(receipt.findViewById(R.id.listView));
		assertTrue(shown, shown.contains("陈晨") && shown.contains("13912345678") && shown.contains("钱江新城悦府")
				&& shown.contains("成功"));
	}

	@Test
	public void unknownProjectShowsNoPages() throws Exception {
		// There is no login here, and id 999 loads no project, so the only result is the
		// network-error toast.
		HouseDetailsActivity d = start(new Intent(context(), HouseDetailsActivity.class).putExtra("house_id", "999"));
		awaitToast("网络异常");
		// Without a loaded project the pager gets no adapter, and neither the report button nor
		// the sales-control button starts anything.
		assertEquals(null, ((ViewPager) d.findViewById(R.id.viewpager)).getAdapter());
		click(d, R.id.house_report);
		click(d, R.id.house_pincontral);
		assertEquals(null, shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void carouselPictureAfterTheLastOpensTheViewerOnIt() throws Exception {
		HouseDetailsActivity d = openProject("101");
		ViewFlow flow = (ViewFlow) page(d, HouseEffectFragment.class).findViewById(R.id.house_model);
		// Position 4 lies past the last carousel picture, and clicking the shown child must still
		// open the viewer at INDEX 1.
		flow.setSelection(4);
		flow.getChildAt(0).performClick();
		assertEquals(1, awaitStarted(ImageActivity.class).getIntExtra("INDEX", -1));
	}
}
