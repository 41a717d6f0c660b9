/*
 * Loads its layout and titles the action bar; no listeners or data are attached.
 */
package com.mob.zjy.salemanager.activity;

import android.os.Bundle;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.view.ZjyActionBar;

public class PincontralActivity extends BaseActivity{
	ZjyActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pincontral);
		findView();
	}
	private void findView() {
		initActionBar();
	}
	private void initActionBar() {
		actionBar=(ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("楼房销控");
	}
	
}
