// Stand-in for com.google.android.gms.tasks.Task (Play services, not served on Maven Central): a task already finished.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

	private final boolean mSuccessful;

	public Task(boolean successful) {
		mSuccessful = successful;
	}

	public boolean isSuccessful() {
		return mSuccessful;
	}

	// The listener is called on the main thread.
	public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Task.this);
			}
		});
		return this;
	}
}
