/*
 * Inflates a screen layout and sets the action bar title; the action bar is looked up before
 * findView runs, because initActionBar reads that field.
 */
package com.mob.zjy.salemanager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mob.zjy.R;
import com.mob.zjy.view.ZjyActionBar;

public class SaleMessageFragment extends Fragment {
	ZjyActionBar actionBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_sale_message, null);
		actionBar = (ZjyActionBar) mainView.findViewById(R.id.action_bar);
		findView();
		return mainView;
	}
	
	private void findView(){
		initActionBar();
	}
	
	private void initActionBar(){
		actionBar.setTitleName("个人信息");
	}
}
