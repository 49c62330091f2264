package com.renvinor.frame.utils;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;

public class BUtils {
	/**
	 * Runs the task on the given executor instead of AsyncTask's serial default.
	 */
	public static <P> void executeAsyncTask(ExecutorService executor, AsyncTask<P, ?, ?> task, P[] params) {
		// Tasks run concurrently when the executor has several threads.
		task.executeOnExecutor(executor, params);
	}
}
