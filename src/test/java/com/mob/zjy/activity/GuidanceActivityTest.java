/*
 * Checks the first-run guide: a three-page pager whose dot indicator hides on the last page, and a
 * button that finishes the guide into LoginActivity. Finishing stores Is_guide false and
 * VersonCode "1", so a later launch finishes at once and goes straight to login. A stored older
 * VersonCode brings the guide back.
 */
package com.mob.zjy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import org.junit.Test;

/** Job 1: the first-run guide, and a later start straight to the login screen. */
public class GuidanceActivityTest extends AppHarness {

	@Test
	public void guidePagesThenLoginAndLaterStartSkipsGuide() throws Exception {
		Activity guide = launch();
		assertTrue(guide instanceof GuidanceActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		View dots = guide.findViewById(R.id.cpiIndicator);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		idle();
		// On the middle page the dots still show; they are hidden only on the last of the three
		// pages.
		assertEquals(View.VISIBLE, dots.getVisibility());
		pager.setCurrentItem(2);
		idle();
		assertEquals(View.GONE, dots.getVisibility());

		guide.findViewById(R.id.button).performClick();
		assertTrue(guide.isFinishing());
		Activity login = follow(guide);
		assertTrue(login instanceof LoginActivity);
		// These two preference values together let the next launch skip the guide.
		assertFalse(prefs().getBoolean("Is_guide", true));
		assertEquals("1", prefs().getString("VersonCode", null));

		Activity again = launch();
		assertTrue(again.isFinishing());
		assertTrue(follow(again) instanceof LoginActivity);
	}

	@Test
	public void newVersionShowsGuideAgain() throws Exception {
		// VersonCode "0" differs from the "1" the guide stores, so the guide shows again even
		// though Is_guide is false.
		prefs().edit().putBoolean("Is_guide", false).putString("VersonCode", "0").commit();
		Activity guide = launch();
		assertFalse(guide.isFinishing());
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount());
	}
}
