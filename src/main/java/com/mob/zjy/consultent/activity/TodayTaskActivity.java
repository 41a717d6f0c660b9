/*
 * Shows the today-task layout and sets its action bar title; there is no other behaviour.
 */
package com.mob.zjy.consultent.activity;

import android.os.Bundle;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.view.ZjyActionBar;

public class TodayTaskActivity extends BaseActivity {

	ZjyActionBar actionBar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_task);
		
		// Runs after setContentView so the action bar lookup finds the view in this layout.
		findView();
	}

	private void findView() {
		initActionBar();
	}
	
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("今日任务");
	}
	
}
