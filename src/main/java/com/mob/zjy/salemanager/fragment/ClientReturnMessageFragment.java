/*
 * Shows the fixed layout fragment_client_returnmessage with no data, state or listeners;
 * onCreateView only inflates it and returns it as the page's whole view.
 */
package com.mob.zjy.salemanager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mob.zjy.R;

/**
 * Second page of ClientPageAdapter. It is created by class name, so it needs the public
 * no-argument constructor.
 */
public class ClientReturnMessageFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_client_returnmessage, null);
		return mainView;
	}
}
