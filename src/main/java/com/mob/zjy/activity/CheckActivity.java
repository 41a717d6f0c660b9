/*
 * Start screen shown before login: its underlined text opens LoginActivity, and pressing back ends
 * the whole application through AppApplication.onTerminate.
 */
package com.mob.zjy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.mob.zjy.R;

public class CheckActivity extends BaseActivity {
	
	TextView login_text;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		addActivity(this);
		
		findView();
	}


	private void findView() {
		login_text = (TextView) findViewById(R.id.login_text);
		// The underline flag makes the text look like a link.
		login_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		/** 跳转到登陆注册界面  **/
		login_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Calling onTerminate directly finishes every tracked activity and kills the process, so
		// back from here exits the app instead of only closing this screen.
		application.onTerminate();
	}
	
}
