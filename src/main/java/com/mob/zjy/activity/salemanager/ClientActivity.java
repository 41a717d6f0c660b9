/*
 * Shows the client list screen: it inflates the layout, fills the state spinner with a fixed
 * five-item list and titles the action bar.
 */
package com.mob.zjy.activity.salemanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.mob.zjy.R;
import com.mob.zjy.view.ZjyActionBar;

/**
 * 客户管理-客户列表界面
 * 
 * 
 */
public class ClientActivity extends Activity {
	Spinner spinnerState, spinnerGrade;
	ZjyActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sale_client);
		findView();
	}

	private void findView() {
		spinnerState = (Spinner) findViewById(R.id.spinner_state);
		spinnerGrade = (Spinner) findViewById(R.id.spinner_grade);

		// Only spinnerState gets this adapter; spinnerGrade is looked up but keeps whatever the
		// layout gives it.
		String[] items = new String[] { "A型", "B型", "O型", "AB型", "其他" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		spinnerState.setAdapter(adapter);
		// initActionBar runs from findView, so the title is set in the same onCreate pass that
		// binds the spinners.
		initActionBar();

	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("客户列表");
	}

}
