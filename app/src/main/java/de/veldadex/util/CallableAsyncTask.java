/*
 * Runs a Callable that yields a Boolean off the main thread and hands the result to a callback.
 * doInBackground starts the callable on a fresh single-thread executor and blocks until it ends.
 * onPostExecute then passes the result to ResultCallback, or null after an interrupt or a failure
 * inside the callable.
 */
package de.veldadex.util;

import android.os.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class CallableAsyncTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Callback for handling results of android.os.AsyncTask
     */
    public interface ResultCallback {
        public void onResult(Boolean result);
    }

    private final Callable callable;
    private final ResultCallback callback;

    public CallableAsyncTask(Callable callable, ResultCallback resultCallback) {
        this.callable = callable;
        this.callback = resultCallback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = null;
        FutureTask futureTask = new FutureTask(callable);
        ExecutorService single = Executors.newSingleThreadExecutor();
        single.execute(futureTask);
        // Calling shutdown right after execute still lets the queued task run, and it lets the
        // worker thread end once the task completes.
        single.shutdown();

        try {
            result = (Boolean) futureTask.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.onResult(result);
    }
}
