/*
 * Inflates the client screen and titles its action bar "客户"; findView runs before onCreateView
 * returns, so the title is set before the view is shown.
 */
package com.mob.zjy.stand.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.view.ZjyActionBar;

public class ClientFragment extends BaseFragment {
	ZjyActionBar actionBar;
	View mainView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView=inflater.inflate(R.layout.fragment_stand_client, null);
		findView();
		return mainView;
	}
	
	private void findView() {
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) mainView.findViewById(R.id.action_bar);
		actionBar.setTitleName("客户");
	}

}
