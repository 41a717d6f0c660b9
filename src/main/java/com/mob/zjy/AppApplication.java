/*
 * Application-wide holder that starts push messaging at launch and builds one SettingConfig on
 * first request. It also keeps a list of open activities, so that onTerminate can empty the static
 * caches in Config, finish every listed activity and kill the process.
 */
package com.mob.zjy;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.mob.zjy.setting.SettingConfig;

import java.util.ArrayList;

public class AppApplication extends Application{
	SettingConfig settingConfig;

	public SettingConfig getSettingConfig() {
		// The SettingConfig is created from the application context on the first call and reused
		// for every later call.
		if(settingConfig==null){
			settingConfig=new SettingConfig(this.getApplicationContext());
		}
		return settingConfig;
	}

	ArrayList<Activity> activitys = new ArrayList<Activity>();
	
	@Override
	public void onCreate() {
		super.onCreate();

		//如果是debug模式的话要设置为true 否则设置为false
		JPushInterface.setDebugMode(false); 	//设置开启日志,发布时请关闭日志
		if(JPushInterface.isPushStopped(this)){
			JPushInterface.resumePush(this);
		}else{
			JPushInterface.init(this);
		}
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		Config.onDestory();
		for (Activity a : activitys) {
			a.finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public ArrayList<Activity> getActivitys() {
		return activitys;
	}
}
