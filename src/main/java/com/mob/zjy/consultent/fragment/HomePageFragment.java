/*
 * Home screen fragment with three text entries, each opening its own activity. Unlike the other
 * fragments here it extends the support Fragment directly rather than BaseFragment. The fragment
 * itself is the click listener for all three entries, and onClick chooses the target activity by
 * the clicked view's id.
 */
package com.mob.zjy.consultent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.consultent.activity.CRemindActivity;
import com.mob.zjy.consultent.activity.ToReceiveActivity;
import com.mob.zjy.consultent.activity.TodayTaskActivity;
import com.mob.zjy.view.ZjyActionBar;

public class HomePageFragment extends Fragment implements View.OnClickListener{
	ZjyActionBar actionBar;
	TextView to_receive;
	TextView today_task;
	TextView consultent_remind;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_homepage, null);
		actionBar = (ZjyActionBar) mainView.findViewById(R.id.action_bar);
		to_receive = (TextView) mainView.findViewById(R.id.to_receive);
		today_task = (TextView)mainView.findViewById(R.id.today_task);
		consultent_remind = (TextView)mainView.findViewById(R.id.consultent_remind);
		findView();
		return mainView;
	}

	/**
	 * All three entries share this fragment as listener, so onClick must tell them apart by id.
	 */
	private void findView(){
		to_receive.setOnClickListener(this);
		today_task.setOnClickListener(this);
		consultent_remind.setOnClickListener(this);
		initActionBar();
	}
	
	private void initActionBar(){
		actionBar.setTitleName("首页");
	}

	@Override
	public void onClick(View v) {
		// One intent is built per click; a view id outside the three cases starts nothing.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.to_receive:
			intent.setClass(getActivity(), ToReceiveActivity.class);
			startActivity(intent);
			break;
		case R.id.today_task:
			intent.setClass(getActivity(), TodayTaskActivity.class);
			startActivity(intent);
			break;
		case R.id.consultent_remind:
			intent.setClass(getActivity(), CRemindActivity.class);
			startActivity(intent);
			break;
		}
	}
}
