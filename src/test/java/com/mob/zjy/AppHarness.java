package com.mob.zjy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Runs the app in Robolectric against the backend stand-in, as a user would. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppHarness {

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	@Before
	public void resetBackend() {
		Backend.reset();
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** Opens the activity that the manifest declares as the launcher, found through the package manager. */
	protected Activity launch() throws Exception {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		assertNotNull(intent);
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	protected <T extends Activity> T open(Class<T> cls) throws Exception {
		return start(new Intent(context(), cls));
	}

	/** Follows the activity that {@code from} started last. */
	protected <T extends Activity> T follow(Activity from) throws Exception {
		idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		return start(next);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background tasks and the main looper run until the condition holds (10 s at most). */
	protected void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	protected void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	protected String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Every shown text of a view tree, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				sb.append(t).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
