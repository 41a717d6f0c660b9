/*
 * Second guide page: inflates fragment_guide_viewpage2, keeps the root in mainView and returns it,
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
 * Second guide page.
 */
public class ViewPageFragment2 extends BaseFragment {
	View mainView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView=inflater.inflate(R.layout.fragment_guide_viewpage2, null);
		return mainView;
	}
}
