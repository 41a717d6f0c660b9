/*
 * Handles JPush broadcasts. When a notification title says the account is logged in elsewhere, it
 * shows DialogActivity and stops push delivery. A flag in the default shared preferences keeps
 * this from repeating.
 */
package com.mob.zjy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import com.mob.zjy.AppApplication;
import com.mob.zjy.activity.dialog.DialogActivity;

public class JpushReceiver extends BroadcastReceiver {

	SharedPreferences sp;
	AppApplication mApplication;
	Context mContext;


	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		mContext = context;
		mApplication = (AppApplication)mContext.getApplicationContext();
		//账号在其他地方登录时，弹出提示界面并停止推送
		if("您已在其他地方登录".equals(title)){
			// The flag defaults to true, so the first such message triggers the dialog. It is set
			// to false below, and later messages do nothing until it becomes true again.
			boolean isLogin = sp.getBoolean("Is_login", true);
			if(isLogin){
				Intent dialogIntent = new Intent();
				dialogIntent.setClass(context, DialogActivity.class);
				// A receiver's context is not an activity, so starting one from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(dialogIntent);
				sp.edit().putBoolean("Is_login", false).commit();
				JPushInterface.stopPush(mContext);
			}
		}
	}
}
