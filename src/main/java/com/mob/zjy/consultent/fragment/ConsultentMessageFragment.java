/*
 * Shows the personal information screen. It inflates the layout, sets the action bar title, and
 * makes the view with id yj open PerformanceActivity when tapped.
 */
package com.mob.zjy.consultent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.consultent.activity.PerformanceActivity;
import com.mob.zjy.view.ZjyActionBar;

public class ConsultentMessageFragment extends BaseFragment {
	ZjyActionBar actionBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_consultent_message, null);
		actionBar = (ZjyActionBar) mainView.findViewById(R.id.action_bar);
		// Must exist in fragment_consultent_message; a missing id returns null and the next call
		// throws.
		View yj = mainView.findViewById(R.id.yj);
		yj.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// An explicit intent with no extras, so PerformanceActivity starts without any
				// passed data.
				Intent intent = new Intent();
				intent.setClass(getActivity(), PerformanceActivity.class);
				startActivity(intent);
			}
			
		});
		findView();
		return mainView;
	}
	
	private void findView(){
		initActionBar();
	}
	
	private void initActionBar(){
		actionBar.setTitleName("我的信息");
	}
}
