/*
 * Gives Robolectric UI tests shared steps to start activities, drive views and wait for
 * asynchronous work. The main looper is paused, so posted work runs only inside idle(). await
 * repeats idle, a check and a short sleep, letting background threads reach the looper until the
 * condition holds or 10 seconds pass. Login is faked by writing the preferences the app reads, and
 * texts and rows flatten views into strings for assertions.
 */
package com.mob.zjy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Runs the app in Robolectric against the backend stand-in, as a user would. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppHarness {

	/**
	 * The backend starts once per test class and is reset before each test, so every test begins
	 * from its reset state.
	 */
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
		// Resolves the launcher activity through the package manager; the assertion fails if the
		// manifest declares none.
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		assertNotNull(intent);
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) throws Exception {
		// Loads the class named by the intent's component, so intents captured from the app can be
		// replayed.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup drives the activity through create, start and resume; idle then runs whatever
		// those steps posted.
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
		// getNextStartedActivity also removes the intent, so each started activity can be followed
		// only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		return start(next);
	}

	/** Waits until the newest started activity is {@code cls}, and takes its intent off the started list. */
	protected Intent awaitStarted(Class<? extends Activity> cls) throws InterruptedException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Peeking while polling leaves the started list unchanged; the intent is taken off only
		// after it matches.
		await(() -> app.peekNextStartedActivity() != null
				&& cls.getName().equals(app.peekNextStartedActivity().getComponent().getClassName()));
		return app.getNextStartedActivity();
	}

	/** Waits until the latest alert dialog shows {@code message}, and returns it. */
	protected AlertDialog awaitDialog(String message) throws InterruptedException {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Logs in as the demo broker: the prefs LoginActivity stores. */
	protected void loginDemoBroker() {
		// commit writes synchronously, so an activity created right after this reads the logged-in
		// state.
		prefs().edit().putBoolean("Is_login", true).putString("USER_TYPE", "5").putString("USER_ID", "1001")
				.putString("USER_PHONE", "13800000000").commit();
	}

	/** Logs in as the demo broker and opens the main screen once its pages are set up. */
	protected com.mob.zjy.activity.MainActivity openMain() throws Exception {
		loginDemoBroker();
		com.mob.zjy.activity.MainActivity main = open(com.mob.zjy.activity.MainActivity.class);
		// Waits until the fragment manager holds at least one fragment, meaning the pages are
		// attached.
		await(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
		return main;
	}

	/** Logs in as the demo broker (the prefs LoginActivity stores); its client of that name as the 客户 tab hands it on. */
	protected com.mob.zjy.model.value.CustomerValue demoClient(String name) {
		loginDemoBroker();
		// Queries the broker's client list directly through KernerlApi with empty filters, then
		// matches on customer_name; an absent name fails the test with an AssertionError.
		for (com.mob.zjy.model.value.CustomerValue c : new com.mob.zjy.api.KernerlApi().getData(
				"http://data.broker-api.example/general.php?r=broker", "getBrokerCustList",
				new Object[] { "1001", "", "", "", "", "" }).getBroker_custList()) {
			if (name.equals(c.customer_name)) {
				return c;
			}
		}
		throw new AssertionError("no client " + name);
	}

	/** Logs in as the demo broker (the prefs LoginActivity stores), opens the main screen and its 我 tab; the 我 view. */
	protected View openMeTab(org.robolectric.android.controller.ActivityController<com.mob.zjy.activity.MainActivity> mc)
			throws InterruptedException {
		loginDemoBroker();
		com.mob.zjy.activity.MainActivity main = mc.setup().get();
		// A one-element array, because the lambda can only assign into an effectively final
		// variable.
		View[] me = new View[1];
		await(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
		// Clicks the view4 tab, then waits for a BrokerMessageFragment whose realname field has
		// text, not merely for the fragment to exist.
		click(main, com.mob.zjy.R.id.view4);
		await(() -> {
			for (Object f : main.getSupportFragmentManager().getFragments()) {
				if (f instanceof com.mob.zjy.broker.fragment.BrokerMessageFragment) {
					me[0] = ((com.mob.zjy.broker.fragment.BrokerMessageFragment) f).getView();
				}
			}
			return me[0] != null && ((TextView) me[0].findViewById(com.mob.zjy.R.id.realname)).length() > 0;
		});
		return me[0];
	}

	protected void idle() {
		// Runs every task already due on the paused main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background tasks and the main looper run until the condition holds (10 s at most). */
	protected void await(BooleanSupplier condition) throws InterruptedException {
		// The deadline is 10 s from now; each round idles the looper, tests the condition, then
		// sleeps 20 ms so background threads can post results.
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

	/**
	 * Sets the text directly; no key events or IME input are simulated.
	 */
	protected void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected void click(Activity a, int id) {
		// performClick runs listeners synchronously; idle then runs anything they posted.
		a.findViewById(id).performClick();
		idle();
	}

	protected String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The error shown on a field, or null. */
	protected String error(Activity a, int id) {
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	/** Every shown text of a view tree, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	/** The shown texts of each row the list's adapter gives (headers and footers included), one string a row. */
	public static java.util.List<String> rows(android.widget.AdapterView<?> list) {
		java.util.List<String> out = new java.util.ArrayList<>();
		android.widget.Adapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Each row comes from getView with no convertView; a row showing "A" and "12" yields
			// "A\n12\n", which becomes "A 12".
			out.add(texts(a.getView(i, null, list)).trim().replace('\n', ' '));
		}
		return out;
	}

	private static void collect(View v, StringBuilder sb) {
		// Invisible or gone views are skipped with their whole subtree, so only what a user could
		// see is collected.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Empty texts are left out, so they add no blank lines.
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
