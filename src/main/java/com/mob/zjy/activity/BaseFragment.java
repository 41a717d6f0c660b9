/*
 * Base fragment that collects the AsyncTasks it starts and cancels them all when its view is
 * destroyed, plus a helper that hides the init_view placeholder.
 */
package com.mob.zjy.activity;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mob.zjy.R;
import com.mob.zjy.util.AsyncTaskUtil;

import java.util.LinkedList;

public class BaseFragment extends Fragment {
	
	public LinkedList<AsyncTask<?, ?, ?>> tasks = new LinkedList<AsyncTask<?,?,?>>();
	
	@Override
	public void onDestroyView() {
		for(AsyncTask<?, ?, ?> task : tasks)
		{
			AsyncTaskUtil.cancelTask(task);
		}
		super.onDestroyView();
	}
	
	public void hideView(View v)
	{
		v.findViewById(R.id.init_view).setVisibility(View.GONE);
	}

}
