package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class HousePageAdapter extends FragmentPagerAdapter {
	/**
	 * Page order follows this array. The names are resolved by reflection, so renaming a fragment
	 * class breaks only at runtime.
	 */
	String[] className = {
			"com.mob.zjy.broker.fragment.HouseCommFragment",
			"com.mob.zjy.broker.fragment.HouseDetailsFragment",
			"com.mob.zjy.broker.fragment.HouseEffectFragment" };
	Context mContext;
	
	public HousePageAdapter(FragmentManager fm,Context context) {
		super(fm);
		mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		// position must be 0 to 2. FragmentPagerAdapter calls this only when the page's fragment does
		// not already exist.
		return Fragment.instantiate(mContext, className[position]);
	}

	@Override
	public int getCount() {
		return className.length;
	}

}
