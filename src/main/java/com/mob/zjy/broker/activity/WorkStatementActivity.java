/*
 * Shows a menu of four report entries (day, week, month and all) and opens the matching report
 * activity when one is tapped. The activity itself is the click listener for all four views, and
 * the action bar gets a title and a back icon.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.view.ZjyActionBar;

/**
 * 经济人工作报表界面
 * 
 * 
 */
public class WorkStatementActivity extends BaseActivity implements View.OnClickListener {
	View day_work,week_work,month_work,all_work;
	ZjyActionBar actionBar;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_work_statement);
		findView();

	}
	/**
	 * 找到控件
	 */
	private void findView() {
		day_work=findViewById(R.id.day_work);
		day_work.setOnClickListener(this);
		week_work=findViewById(R.id.week_work);
		week_work.setOnClickListener(this);
		month_work=findViewById(R.id.month_work);
		month_work.setOnClickListener(this);
		all_work=findViewById(R.id.all_work);
		all_work.setOnClickListener(this);
		initActionBar();
	}
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("工作报表");
		// Only the background image carries a value here; performAction does nothing, the text is
		// null and the size is 0.
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			
			@Override
			public void performAction() {
				
			}
			
			@Override
			public int getTextSize() {
				return 0;
			}
			
			@Override
			public String getLText() {
				return null;
			}
			
			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}
		});
	}
	@Override
	public void onClick(View v) {
		// One Intent is built per click and given a target only for the four known ids; any other
		// id falls through the switch without starting anything.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.day_work:
			intent.setClass(getApplicationContext(), DayWorkActivity.class);
			startActivity(intent);
			break;
		case R.id.week_work:
			intent.setClass(getApplicationContext(), WeekWorkActivity.class);
			startActivity(intent);
			break;
		case R.id.month_work:
			intent.setClass(getApplicationContext(), MonthWorkActivity.class);
			startActivity(intent);
			break;
		case R.id.all_work:
			intent.setClass(getApplicationContext(), AllWorkActivity.class);
			startActivity(intent);
			break;
		}
	}
}
