package com.tallevo.android.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tallevo.android.core.R;

/**
 * Base of the app's fragments. A subclass inflates its layout into view in onCreateView and then
 * returns super.onCreateView, which calls initViews and initEvents and returns view.
 */
public abstract class BaseFragment<T extends BaseApplication> extends Fragment {

    protected T application;
    protected Context context;
    protected View view;
    /**
     * Kept after the fragment's view is destroyed, so a fragment attached again reuses the same
     * view tree.
     */
    private View builtView;
    private Dialog loadingDialog;

    public BaseFragment() {
    }

    public BaseFragment(T application, BaseActivity<T> activity, Context context) {
        this.application = application;
        this.context = context;
    }

    /**
     * A fragment made with the empty constructor takes context and application from the activity
     * it joins.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fields given to the constructor win over the activity's.
        if (context == null) {
            context = activity;
        }
        if (application == null) {
            // The activity's application must be a T for the fields of T to be used.
            application = (T) activity.getApplication();
        }
    }

    /**
     * A fragment attached again (a tab shown again) gets back the view it first built, as it was
     * left, and is not set up a second time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept view is still inside its former container, and a view with a parent cannot be
        // added to another, so it is detached first.
        if (builtView != null) {
            view = builtView;
            ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }
        // initViews runs before initEvents, and both run after the subclass has set view.
        initViews();
        try {
            initEvents();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        builtView = view;
        return view;
    }

    protected abstract void initViews();

    protected abstract void initEvents() throws InterruptedException;

    /**
     * The context given to the constructor, else the activity (this support Fragment has no
     * getContext of its own).
     */
    public Context getContext() {
        return context;
    }

    public View findViewById(int id) {
        // Valid only once view has been set in onCreateView.
        return view.findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows this fragment's loading dialog (view_dialog_loading).
     */
    public void showLoading() {
        // One dialog per fragment, made on first use and shown again after that.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity(), R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.view_dialog_loading);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when showLoading never ran or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * As BaseActivity.forwardActivity: a running instance of cls comes back to the top.
     */
    public void forwardActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        // CLEAR_TOP finishes the activities above a running cls; SINGLE_TOP then hands it the
        // intent instead of making a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
