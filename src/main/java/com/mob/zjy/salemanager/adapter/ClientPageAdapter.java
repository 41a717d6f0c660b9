/*
 * Supplies three pager pages, each created by reflection from a class name in a fixed array
 * indexed by page position.
 */
package com.mob.zjy.salemanager.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ClientPageAdapter extends FragmentPagerAdapter{
	String[] className = new String[]{"com.mob.zjy.salemanager.fragment.ClientBaseMessageFragment",
									"com.mob.zjy.salemanager.fragment.ClientReturnMessageFragment",
									"com.mob.zjy.salemanager.fragment.ClietnAlertMessageFragment"
									};
	
	Context mContext;
	public ClientPageAdapter(FragmentManager fm,Context context) {
		super(fm);
		mContext = context;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Fragment.instantiate builds the page from its class name by reflection; position must
		// lie in 0..2, the range getCount reports.
		return Fragment.instantiate(mContext, className[position] );
	}

	@Override
	public int getCount() {
		return 3;
	}
	
}
