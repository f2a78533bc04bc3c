package com.tallevo.android.core.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.tallevo.android.core.R;
import com.tallevo.android.core.entity.BaseResult;
import com.tallevo.android.core.log.L;
import com.tallevo.android.core.utils.VolleyUtils;
import com.tallevo.android.core.volley.Response;
import com.tallevo.android.core.volley.VolleyError;

import java.util.HashMap;

/**
 * Base of the app's screens: onCreate calls initViews then initEvents; toasts, a loading dialog,
 * screen changes and network tasks answered through onTaskComplete and onTaskError.
 */
public abstract class BaseActivity<T extends BaseApplication> extends FragmentActivity {
    private static final String TAG = "BaseActivity";

    protected T application;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast, as in BaseService: the manifest's Application must be a T.
        application = (T) getApplication();
        // Views come first so initEvents can use them. Both run inside super.onCreate, before the
        // rest of a subclass's onCreate.
        initViews();
        initEvents();
    }

    /**
     * Finds the views; a screen may set its content view here.
     */
    protected abstract void initViews();

    /**
     * Sets the listeners; runs after initViews.
     */
    protected abstract void initEvents();

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the loading dialog (view_dialog_loading); one dialog per screen, reused.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.view_dialog_loading);
        }
        loadingDialog.show();
    }

    /**
     * Hides the loading dialog; calling it when none shows does nothing.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Goes to cls, bringing back a running instance of it (which gets onNewIntent) and closing
     * the screens above it; this screen stays unless it is above it.
     */
    public void forwardActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // CLEAR_TOP alone would finish and recreate the found instance. SINGLE_TOP keeps it
        // running instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void doFinish() {
        finish();
    }

    /**
     * When do task complete
     *
     * @param taskId
     *            task id
     * @param message
     *            execute result
     * @throws Exception
     *            a failure while handling it, reported to onTaskError as network_error
     */
    protected void onTaskComplete(int taskId, BaseResult message) throws Exception {
    }

    /**
     * When do task error
     *
     * @param ex
     *            error
     */
    protected void onTaskError(Exception ex) {
    }

    /**
     * Posts params to url; the answer comes parsed to onTaskComplete, a network or parse failure
     * to onTaskError as network_error, as in BaseService.
     */
    public void doTaskAsync(final int taskId, String url, HashMap<String, String> params) {
        // taskId lets one screen tell its requests apart in onTaskComplete.
        VolleyUtils.getInstance(this).doStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Every raw answer goes to the log.
                    L.d(TAG, response);
                    // An exception thrown by a subclass's onTaskComplete also lands below, so a
                    // handling bug looks like a network failure.
                    onTaskComplete(taskId, BaseResult.getMessage(response));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The cause is only printed. onTaskError always gets the same network_error
                    // message.
                    onTaskError(new Exception(getString(R.string.network_error)));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Same message as a parse failure, so the two cannot be told apart in onTaskError.
                onTaskError(new Exception(getString(R.string.network_error)));
            }
        });
    }
}
