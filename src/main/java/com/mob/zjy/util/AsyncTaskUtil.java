/*
 * Stops an AsyncTask that may still be pending or running; null and already finished tasks are
 * left alone.
 */
package com.mob.zjy.util;

import android.os.AsyncTask;

public class AsyncTaskUtil {

	/**
	 * Cancels a task that has not finished yet, interrupting its background work.
	 */
	public static void cancelTask(AsyncTask<?, ?, ?> task) {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}

}
