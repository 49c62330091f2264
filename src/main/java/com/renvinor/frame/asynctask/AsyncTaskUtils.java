/*
 * Runs AsyncTasks in one of two ways: through BUtils.executeAsyncTask with a shared fixed pool of
 * five threads kept in static fields, or, in the standalone method, on AsyncTask's own default
 * executor.
 */
package com.renvinor.frame.asynctask;

import android.os.AsyncTask;

import com.renvinor.frame.utils.BUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskUtils {
    protected static int MODEL_NTHREADS = 5;
    /**
     * The pool is created once at class load and shared by every exeTask call. Its size is read
     * from MODEL_NTHREADS only at that moment, so changing the field later does not resize it.
     */
    protected static ExecutorService modelExecutor = Executors.newFixedThreadPool(MODEL_NTHREADS);

    public static void exeTask(TaskParams params, AsyncTask<TaskParams, Void, Boolean> task) {
        // A null task is ignored, and params is wrapped as the single element of the varargs
        // array.
        if (task != null) {
            BUtils.executeAsyncTask(modelExecutor, task, new TaskParams[]{params});
        }

    }

    public static void excuteStandaloneAsynctask() {
        ArrayList<Object> params = new ArrayList<>();
        params.add("1");
        params.add("2");
        params.add(3);
        AsyncTask<Void, Void, Object> myTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Object value) {
                super.onPostExecute(value);
            }


        };
        myTask.execute();
    }
}
