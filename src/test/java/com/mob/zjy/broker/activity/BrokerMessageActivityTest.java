/*
 * Exercises the broker's own profile, reached from the me tab of the main screen: the shown
 * fields, edits to name, store and phone, and avatar changes. openProfile keeps the main-screen
 * controller and the me-tab view in fields, because later steps check that edits appear on that
 * tab once backToMe replays its lifecycle. Child screens are followed from their started intents.
 * Their results are handed back by returnResult, since Robolectric does not deliver them on
 * finish. The avatar tests answer the pick, camera and crop requests by hand with generated
 * bitmaps, so the shown image can be checked by size and pixel colour.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;
import com.mob.zjy.activity.MainActivity;
import com.mob.zjy.broker.fragment.activity.UserHeadActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** Job 10: my profile from the 我 tab: shown, name/store/phone edited, avatar changed and viewed. */
public class BrokerMessageActivityTest extends AppHarness {

	/**
	 * Assigned by openProfile, which every test calls first.
	 */
	ActivityController<MainActivity> mc;
	View me;

	/** Logs in as the demo broker, opens the 我 tab and then my profile from it. */
	private BrokerMessageActivity openProfile() throws Exception {
		mc = Robolectric.buildActivity(MainActivity.class);
		me = openMeTab(mc);
		assertEquals("王小明", meText(R.id.realname));
		me.findViewById(R.id.user_view).performClick();
		return follow(mc.get());
	}

	private String meText(int id) {
		return ((TextView) me.findViewById(id)).getText().toString();
	}

	/** Hands what {@code child} set with setResult back to {@code parent}, as Android does on finish(). */
	private void returnResult(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// The child's own intent is the one the parent started, which receiveResult uses to find
		// the matching request.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** The 我 tab comes back to the front (onStart). */
	private void backToMe() {
		// Cycling pause through resume makes the main screen run onStart again, where the me tab
		// reloads its data.
		mc.pause().stop().restart().start().resume();
		idle();
	}

	@Test
	public void profileShownAndNameStoreAndPhoneChanged() throws Exception {
		BrokerMessageActivity profile = openProfile();
		assertEquals("【联合地产(杭州)】", meText(R.id.inter_name));
		assertEquals("王小明", text(profile, R.id.realname));
		assertEquals("13800000000", text(profile, R.id.mobile));
		assertEquals("联合地产(杭州)", text(profile, R.id.inter_name));
		assertEquals("文三路店", text(profile, R.id.stores_name));
		assertEquals("铜牌经纪人362/500", text(profile, R.id.grade_name));

		click(profile, R.id.update_name);
		UpdateBrokerActivity edit = follow(profile);
		assertEquals("王小明", text(edit, R.id.update_edit));
		type(edit, R.id.update_edit, "王大明");
		click(edit, R.id.right_view);
		await(edit::isFinishing);
		returnResult(profile, edit);
		// The profile refreshes asynchronously after receiving the result, so the new name is
		// awaited rather than asserted at once.
		await(() -> "王大明".equals(text(profile, R.id.realname)));

		click(profile, R.id.update_stores);
		edit = follow(profile);
		type(edit, R.id.update_edit, "古墩路店");
		click(edit, R.id.right_view);
		await(edit::isFinishing);
		returnResult(profile, edit);
		await(() -> "古墩路店".equals(text(profile, R.id.stores_name)));
		// The store edit must not undo the name change made before it.
		assertEquals("王大明", text(profile, R.id.realname));
		backToMe();
		await(() -> "王大明".equals(meText(R.id.realname)));

		click(profile, R.id.update_mobile);
		UpdateBrokerPhoneActivity phone = follow(profile);
		type(phone, R.id.forget_phone, "13800000099");
		click(phone, R.id.timeButton);
		awaitToast("验证码已发送，请注意查收");
		String code = Backend.lastSmsCode("13800000099");
		// Picks whichever of two fixed codes differs from the one the backend issued, so this
		// attempt is certain to be refused.
		type(phone, R.id.forget_phoneCode, "000000".equals(code) ? "111111" : "000000");
		type(phone, R.id.forget_pass, "123456");
		click(phone, R.id.right_view);
		awaitToast("验证码错误或已过期");
		// The server checks the code first and only then the account's current password, so the
		// correct code with a wrong password fails on the password.
		type(phone, R.id.forget_phoneCode, code);
		type(phone, R.id.forget_pass, "654321");
		click(phone, R.id.right_view);
		awaitToast("密码错误");
		type(phone, R.id.forget_pass, "123456");
		click(phone, R.id.right_view);
		await(phone::isFinishing);
		assertEquals("https", Backend.scheme("broker", "updateBrokerMobile"));
		returnResult(profile, phone);
		await(() -> "13800000099".equals(text(profile, R.id.mobile)));
		// Besides the screen, the new phone is written to shared preferences under USER_PHONE.
		assertEquals("13800000099", prefs().getString("USER_PHONE", null));
	}

	/** A real picture file, as the gallery hands it over. */
	private Uri pictureFile() throws Exception {
		// A 300x200 picture filled with one colour. The crop answer cuts a 200x200 square and
		// scales it to 150x150, so the shown avatar is 150 wide and its centre pixel keeps the
		// fill colour.
		Bitmap bm = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.rgb(200, 40, 40));
		File f = new File(context().getCacheDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	/** Answers the crop request the screen made: the picture at its URI, cut square to 150x150. */
	private Uri crop(BrokerMessageActivity profile) throws Exception {
		Intent req = shadowOf(profile).getNextStartedActivityForResult().intent;
		// The crop request carries the picture's URI as its data. Reading it through the content
		// resolver also requires that the file the screen points to exists.
		assertEquals("com.android.camera.action.CROP", req.getAction());
		Bitmap src = BitmapFactory.decodeStream(context().getContentResolver().openInputStream(req.getData()));
		int side = Math.min(src.getWidth(), src.getHeight());
		// The square's side is the shorter edge: 300x200 gives 200, cut from the top-left corner,
		// then scaled to 150x150.
		Bitmap square = Bitmap.createScaledBitmap(Bitmap.createBitmap(src, 0, 0, side, side), 150, 150, true);
		shadowOf(profile).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("data", square));
		return req.getData();
	}

	private Bitmap shown(ImageView v) {
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	@Test
	public void avatarFromGalleryOrCameraIsCroppedUploadedAndShown() throws Exception {
		BrokerMessageActivity profile = openProfile();
		click(profile, R.id.user_view);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The gallery answer carries only a file URI, and the screen then issues a crop request
		// for that file.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureFile()));
		idle();
		crop(profile);
		ImageView head = (ImageView) profile.findViewById(R.id.user_head);
		await(() -> shown(head) != null);
		assertEquals(150, shown(head).getWidth());
		assertEquals(Color.rgb(200, 40, 40), shown(head).getPixel(75, 75));

		// The me-tab view is captured before backToMe, so the same view is checked after the tab
		// reloads.
		ImageView meHead = (ImageView) me.findViewById(R.id.user_head);
		backToMe();
		await(() -> shown(meHead) != null);
		assertEquals(150, shown(meHead).getWidth());

		click(profile, R.id.user_head);
		UserHeadActivity big = follow(profile);
		ImageView img = (ImageView) big.findViewById(R.id.img_head);
		await(() -> shown(img) != null);
		assertEquals(ImageView.ScaleType.FIT_XY, img.getScaleType());
		// A single touch-down closes the full-size avatar viewer.
		big.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(big.isFinishing());

		click(profile, R.id.user_view);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A camera answer is a bitmap in the "data" extra rather than a URI. The screen writes it
		// to a file and the crop request points there, as the path suffix checked below shows. A
		// 160x120 photo crops to a 120 square before scaling to 150.
		Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(30, 90, 200));
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		idle();
		assertTrue(crop(profile).getPath().endsWith("/com.test/ac.png"));
		// The wait ends only when the centre pixel shows the camera photo's colour, which proves
		// the second avatar replaced the first.
		await(() -> shown(head) != null && shown(head).getPixel(75, 75) == Color.rgb(30, 90, 200));
	}

	@Test
	public void failedAvatarSaveOrReloadIsToldAndEndsTheDialog() throws Exception {
		BrokerMessageActivity profile = openProfile();
		// Only the avatar save request fails, so the pick and crop still run normally before the
		// failure toast.
		Backend.fail("broker", "updateBroker");
		click(profile, R.id.user_view);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureFile()));
		idle();
		crop(profile);
		awaitToast("网络异常,请重新上传");
		// Each step waits for the screen's tasks list to empty before going on, so the next
		// failure is armed only after the previous request has ended.
		await(profile.tasks::isEmpty);

		// the reload after a change fails too
		Backend.fail("api", "getUserInfo");
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureFile()));
		awaitToast("网络异常，请检查网络是否连接");
		await(profile.tasks::isEmpty);
		// After both failures, the progress dialog must be dismissed.
		assertFalse(profile.progressDialog.dialog.isShowing());
	}
}
