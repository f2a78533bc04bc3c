/*
 * Base Android service that sends HTTP requests through a shared Volley helper and reports the
 * parsed replies to subclass hooks. Each doTaskAsync call sends a string request and parses the
 * reply into a BaseResult with getMessage. The result goes to onTaskComplete with the caller's
 * task id. A transport error, or any exception while parsing or handling the reply, goes to
 * onTaskError instead. AsyncTasks started with addTask are kept in a list, and clearTasks cancels
 * them together; onDestroy calls clearTasks.
 */
package com.tallevo.android.core.base;

import android.app.Service;
import android.os.AsyncTask;

import com.tallevo.android.core.R;
import com.tallevo.android.core.entity.BaseResult;
import com.tallevo.android.core.log.L;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseService<T extends BaseApplication> extends Service {
    private static final String TAG = "BaseService";

    protected T application;
    protected List<AsyncTask<Void, Void, Boolean>> tasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast is unchecked because of erasure, so the app's Application must really be a T or
        // a later use as T fails.
        application = (T) getApplication();
    }

    protected void addTask(AsyncTask<Void, Void, Boolean> task) {
        // execute() starts the task and returns it, so the list keeps the running task; executing
        // the same task twice throws.
        tasks.add(task.execute());
    }

    protected void clearTasks() {
        for (AsyncTask<Void, Void, Boolean> task : tasks) {
            // Passing true lets a running doInBackground be interrupted, and a cancelled task gets
            // onCancelled instead of onPostExecute.
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
        tasks.clear();
    }

    @Override
    public void onDestroy() {
        // Cancelling first keeps queued task results from being delivered after the service is
        // torn down.
        clearTasks();
        super.onDestroy();
    }

    /**
     * When do task complete
     * 
     * @param taskId
     *            task id
     * @param message
     *            execute result
     */
    protected void onTaskComplete(int taskId, BaseResult message) {
    }

    /**
     * When do task error
     * 
     * @param ex
     *            error
     */
    protected void onTaskError(Exception ex) {
    }

    public void doTaskAsync(final int taskId, String url) {
        VolleyUtils.getInstance(this).doStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    L.d(TAG, response);
                    // The hook runs inside the try, so an exception thrown by a subclass's
                    // onTaskComplete is also reported to onTaskError as a network error.
                    onTaskComplete(taskId, BaseResult.getMessage(response));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Only the localized network_error text reaches the hook; the cause is
                    // printed, not passed on.
                    onTaskError(new Exception(getString(R.string.network_error)));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                onTaskError(new Exception(getString(R.string.network_error)));
            }
        });

    }

    /**
     * Same flow as the two-argument form, with params handed to the Volley helper for the request.
     */
    public void doTaskAsync(final int taskId, String url, HashMap<String, String> params) {
        VolleyUtils.getInstance(this).doStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    L.d(TAG, response);
                    onTaskComplete(taskId, BaseResult.getMessage(response));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    onTaskError(new Exception(getString(R.string.network_error)));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                onTaskError(new Exception(getString(R.string.network_error)));
            }
        });
    }

}
