/*
 * First-run guide. It forwards straight to LoginActivity when the guide was already seen on this
 * app version. Otherwise it shows three guide fragments in a pager, with a dot indicator that
 * disappears on the last page.
 */
package com.mob.zjy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mob.zjy.R;
import com.mob.zjy.viewpagerindicator.CirclePageIndicator;

/**
 * 引导页
 */
public class GuidanceActivity extends BaseActivity {

	ViewPager viewpage;
	CirclePageIndicator cpiIndicator;
	String[] pageClassNames = { "com.mob.zjy.activity.fragment.ViewPageFragment1",
			"com.mob.zjy.activity.fragment.ViewPageFragment2",
			"com.mob.zjy.activity.fragment.ViewPageFragment3" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Guide already seen for this version (ViewPageFragment3 stores both): go straight to login.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Both conditions matter. Is_guide defaults to true, so a fresh install always sees the
		// guide. A stored version code that differs shows it again after an update. The return
		// skips building the layout.
		try {
			if (!sp.getBoolean("Is_guide", true) && String.valueOf(getPackageManager().getPackageInfo(
					"com.mob.zjy", PackageManager.GET_CONFIGURATIONS).versionCode).equals(sp.getString("VersonCode", null))) {
				startActivity(new Intent(this, LoginActivity.class));
				finish();
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		setContentView(R.layout.activity_guidance);
		addActivity(GuidanceActivity.this);

		viewpage = (ViewPager) findViewById(R.id.viewpager);
		// With three pages, a limit of 2 keeps every guide fragment alive on any page.
		viewpage.setOffscreenPageLimit(2);

		ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager());
		viewpage.setAdapter(adapter);

		cpiIndicator = (CirclePageIndicator) findViewById(R.id.cpiIndicator);

		cpiIndicator.setViewPager(viewpage);

		// Set on the indicator, not the pager, because setViewPager makes the indicator the
		// pager's listener and it forwards page events.
		cpiIndicator.setOnPageChangeListener(new MyPageChangeListener());
	}

	@SuppressWarnings("deprecation")
	class ViewPageAdapter extends FragmentPagerAdapter {

		public ViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return Fragment.instantiate(getApplicationContext(), pageClassNames[position]);
		}

		@Override
		public int getCount() {

			return pageClassNames.length;
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Example: with three names, the indicator hides at position 2 and returns when
			// swiping back to 0 or 1.
			if (position == pageClassNames.length - 1) {
				cpiIndicator.setVisibility(View.GONE);
			} else {
				cpiIndicator.setVisibility(View.VISIBLE);
			}
		}
	}

}
