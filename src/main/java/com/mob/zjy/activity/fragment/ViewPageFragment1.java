/*
 * First guide page: inflates fragment_guide_viewpage1, keeps the root in mainView and returns it,
 * with no data or listeners.
 */
package com.mob.zjy.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;

/**
 * First guide page.
 */
public class ViewPageFragment1 extends BaseFragment {
	View mainView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView=inflater.inflate(R.layout.fragment_guide_viewpage1, null);
		return mainView;
	}
}
