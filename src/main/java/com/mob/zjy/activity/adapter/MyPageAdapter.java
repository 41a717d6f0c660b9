/*
 * Feeds a ViewPager with fragments built by class name through Fragment.instantiate, one class
 * name per page position.
 */
package com.mob.zjy.activity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyPageAdapter extends FragmentPagerAdapter {

	String[] className;
	Context mContext;

	public MyPageAdapter(FragmentManager fm, Context context, String[] classNames) {
		super(fm);
		mContext = context;
		className = classNames;
	}

	@Override
	public Fragment getItem(int position) {
		return Fragment.instantiate(mContext, className[position]);
	}

	@Override
	public int getCount() {
		// The count is fixed at 4, so positions 0–3 index className and the array needs at least
		// four names.
		return 4;
	}

}
