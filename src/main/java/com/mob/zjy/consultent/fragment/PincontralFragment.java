/*
 * Inflates the activity_pincontral layout as the fragment's view and sets the action bar title,
 * with no further behavior.
 */
package com.mob.zjy.consultent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.view.ZjyActionBar;

public class PincontralFragment extends BaseFragment{
	ZjyActionBar actionBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.activity_pincontral, null);
		actionBar = (ZjyActionBar) mainView.findViewById(R.id.action_bar);
		findView();
		return mainView;
	}
	
	/**
	 * Only sets the title, so it must run after actionBar is looked up in onCreateView.
	 */
	private void findView(){
		initActionBar();
	}
	
	private void initActionBar(){
		actionBar.setTitleName("楼盘销控");
	}
}
