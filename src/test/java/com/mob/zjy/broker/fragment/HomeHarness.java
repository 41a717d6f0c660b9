/*
 * Base for tests that start from the home tab with the demo broker logged in. home opens the main
 * screen, takes its HomePageFragment and waits until the subscription count is filled, which shows
 * the dashboard has loaded. fromHome then taps a shortcut on that tab and returns the activity it
 * started. text reads a TextView from the fragment's view.
 */
package com.mob.zjy.broker.fragment;

import android.app.Activity;
import android.widget.TextView;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;
import com.mob.zjy.activity.MainActivity;
import com.mob.zjy.activity.MainActivityTest;

/** The demo broker logged in (as LoginActivity stores it) on the main screen's home tab. */
public abstract class HomeHarness extends AppHarness {

	protected HomePageFragment home() throws Exception {
		MainActivity main = openMain();
		HomePageFragment home = (HomePageFragment) MainActivityTest.page(main, HomePageFragment.class);
		// Waiting here means every test reads a loaded dashboard rather than empty labels.
		await(() -> text(home, R.id.subcription_count).length() > 0);
		return home;
	}

	/** Taps a home tab shortcut and follows the screen it opens. */
	protected <T extends Activity> T fromHome(int id) throws Exception {
		HomePageFragment home = home();
		home.getView().findViewById(id).performClick();
		return follow(home.getActivity());
	}

	protected static String text(HomePageFragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}
}
