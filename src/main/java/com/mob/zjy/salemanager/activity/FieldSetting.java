/*
 * Field settings screen that titles its action bar and shows a right-hand text button which, when
 * tapped, only displays a short toast.
 */
package com.mob.zjy.salemanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.view.ZjyActionBar;

public class FieldSetting extends Activity{
	ZjyActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_field_setting);
		findView();
	}
	private void findView() {
		initActionBar();
	}
	private void initActionBar() {
		actionBar=(ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("案场设置");
		TextView update=(TextView) findViewById(R.id.right_text);
		update.setText("修改");
		update.setVisibility(View.VISIBLE);
		// Both the right_text label and the right_view container are switched to visible so the
		// button can appear.
		findViewById(R.id.right_view).setVisibility(View.VISIBLE);
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(FieldSetting.this, "修改案场设置", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
		
}
