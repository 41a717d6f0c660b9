/*
 * Only runs the base activity's onCreate; it sets no layout, views or listeners.
 */
package com.mob.zjy.salemanager.activity;

import android.os.Bundle;

import com.mob.zjy.activity.BaseActivity;

public class AddNtManageActivity extends BaseActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	

}
