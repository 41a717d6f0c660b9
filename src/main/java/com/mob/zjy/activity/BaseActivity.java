/*
 * Base for the app's activities: subclasses add each AsyncTask to tasks before execute, and
 * onDestroy cancels every task still listed through AsyncTaskUtil. addActivity registers an
 * activity in the application's list.
 */
package com.mob.zjy.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.util.AsyncTaskUtil;

import java.util.LinkedList;

public class BaseActivity extends FragmentActivity {

	public LinkedList<AsyncTask<?, ?, ?>> tasks = new LinkedList<AsyncTask<?,?,?>>();

	public AppApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (AppApplication) getApplication();
	}

	public void addActivity(Activity activity)
	{
		// Needs onCreate to have run first, because application is only assigned there; before
		// that it is null.
		application.getActivitys().add(activity);
	}

	@Override
	protected void onDestroy() {
		for(AsyncTask<?, ?, ?> task : tasks)
		{
			AsyncTaskUtil.cancelTask(task);
		}
		super.onDestroy();
	}

	public void hideView(Activity activity)
	{
		activity.findViewById(R.id.init_view).setVisibility(View.GONE);
	}

}
