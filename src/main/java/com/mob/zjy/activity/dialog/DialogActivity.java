/*
 * Shows a modal dialog that forces a logout. Touching outside the dialog does not close it. The
 * positive button sets the "Is_login" preference to false, opens LoginActivity, stops JPush and
 * calls the application's onTerminate. Pressing back only clears the same flag and does not call
 * super, so the dialog stays open.
 */
package com.mob.zjy.activity.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.activity.LoginActivity;

@SuppressLint("NewApi")
public class DialogActivity extends BaseActivity {
	
	Button positiveButton;
	
	SharedPreferences sp;
	
	AppApplication mApplication;
	
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_normal_layout);
		// addActivity comes from BaseActivity and registers this screen there.
		addActivity(this);
		setFinishOnTouchOutside(false);
		mApplication=(AppApplication)getApplicationContext();
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		editor=sp.edit();
		findView();

	}

	private void findView() {
		positiveButton = (Button) findViewById(R.id.positiveButton);

		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), LoginActivity.class);
				// commit writes the flag synchronously, before LoginActivity starts.
				editor.putBoolean("Is_login", false).commit();
				startActivity(intent);
				JPushInterface.stopPush(getApplicationContext());
				mApplication.onTerminate();
			}
		});
	}
	@Override  
    public void onBackPressed() {
		editor.putBoolean("Is_login", false).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
