/*
 * Supplies the two fragment pages of a pager, choosing between two sets of fragment class names by
 * the index given at construction.
 */
package com.mob.zjy.stand.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ClientPageAdapter extends FragmentPagerAdapter {

	/**
	 * 1 selects the classes in oneName and 2 those in twoName; with any other value, getItem
	 * returns null.
	 */
	int index;//判断是哪个fragmentAdapter
	String[] oneName={"com.mob.zjy.stand.fragment.BandSeeNoPassFragment",
			"com.mob.zjy.stand.fragment.BandSeeYesPassFragment"};
	String[] twoName={"com.mob.zjy.stand.fragment.AdmitPlanNoPassFragment",
			"com.mob.zjy.stand.fragment.AdmitPlanYesPassFragment"};
	
	Context context;
	public ClientPageAdapter(FragmentManager fm,Context context,int index) {
		super(fm);
		this.context=context;
		this.index=index;
	}

	@Override
	public Fragment getItem(int position) {
		if (index==1) {
			// Fragment.instantiate creates the page by class name through reflection. Each name
			// must therefore match a Fragment subclass with a public no-argument constructor.
			return Fragment.instantiate(context, oneName[position]);
		}else if (index==2) {
			return Fragment.instantiate(context, twoName[position]);
		}
		return null;
	}

	@Override
	public int getCount() {
		// Both name sets have two entries, so a count of 2 fits either index. Position 0 is the
		// NoPass class and position 1 the YesPass class.
		return oneName.length;
	}
	
	
}
