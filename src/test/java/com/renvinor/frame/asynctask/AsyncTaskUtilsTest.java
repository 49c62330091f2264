/*
 * Robolectric test that runs an AsyncTask through AsyncTaskUtils.exeTask. doInBackground records
 * the parameter it received and its thread, and onPostExecute records the result and its thread,
 * in that order. Screens.settle runs before the checks, so both callbacks must have finished by
 * then.
 */
package com.renvinor.frame.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.AsyncTask;
import android.os.Looper;

import garronex.learnchinese.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** {@code exeTask} runs the task in the background through BUtils and reports on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskUtilsTest {
    @Test
    public void exeTaskRunsInTheBackgroundAndReportsOnTheMainThread() {
        final TaskParams given = new TaskParams();
        final List<Object> seen = new ArrayList<>();
        AsyncTaskUtils.exeTask(given, new AsyncTask<TaskParams, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(TaskParams... params) {
                seen.add(params[0]);
                seen.add(Thread.currentThread());
                return true;
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                seen.add(ok);
                seen.add(Thread.currentThread());
            }
        });
        Screens.settle();
        // Four entries mean each callback ran once.
        assertEquals(4, seen.size());
        assertEquals(given, seen.get(0));
        // The background step runs on a thread other than the main looper's.
        assertNotEquals(Looper.getMainLooper().getThread(), seen.get(1));
        assertEquals(true, seen.get(2));
        // The result is delivered on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), seen.get(3));
    }
}
