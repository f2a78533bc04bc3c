/*
 * Builds a vertical LinearLayout of a header label, the refreshable view made by the subclass, and
 * a footer label; both labels stay at zero height until a pull. onInterceptTouchEvent watches
 * touches and stores the header or footer in mPulling once a drag passes the touch slop toward an
 * end the view is ready at. onTouchEvent then grows that label by half the drag and switches it
 * between the pull and release texts. Releasing past the label height marks the widget refreshing,
 * keeps the label at full height and calls the listener. Touches are then ignored until
 * onRefreshComplete.
 */
package com.tallevo.android.core.view.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevo.android.core.R;

/**
 * A vertical layout holding a refreshable view between a header and a footer label. Dragging
 * down while the view is at its top (or up while at its bottom) shows the label; releasing past
 * the label's height refreshes and tells the listener, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends may be pulled (attr ptrMode: disabled, pullFromStart, pullFromEnd, both). */
    public enum Mode {
        /**
         * Order matters: the int from ptrMode indexes values(), so 0 is DISABLED and the default 1
         * is PULL_FROM_START.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told on a refresh from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told which end was pulled. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The label's height grows by the drag distance divided by this, e.g. a 120 px drag shows 60
     * px.
     */
    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private Mode mMode;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private int mTouchSlop;
    /**
     * 50 dp in pixels. A pull shown at least this tall arms a refresh, and a running refresh shows
     * its label at this height.
     */
    private int mLabelHeight;
    private float mInitialY;
    /**
     * The label being pulled, header or footer, or null before a drag has chosen one. It stays set
     * during a refresh so onRefreshComplete can hide it.
     */
    private LoadingLayout mPulling;
    /**
     * While true, both touch methods return false, so no new pull starts.
     */
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLabelHeight = (int) (50 * context.getResources().getDisplayMetrics().density);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // The default of 1 means only pulling down from the top is allowed.
        mMode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, 1)];
        a.recycle();

        mHeaderLayout = new LoadingLayout(context, R.string.pull_to_refresh_pull_label,
                R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
        mFooterLayout = new LoadingLayout(context, R.string.pull_to_refresh_from_bottom_pull_label,
                R.string.pull_to_refresh_from_bottom_release_label,
                R.string.pull_to_refresh_from_bottom_refreshing_label);
        // Called from this constructor, before the subclass's own field initializers run, so
        // createRefreshableView should rely only on its arguments.
        mRefreshableView = createRefreshableView(context, attrs);
        // super.addView skips the override below, which would otherwise put the labels inside the
        // refreshable view. Height 0 hides each label, and the refreshable view gets weight 1 to
        // fill the rest.
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first content at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last content at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    /** Children given in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // When the refreshable view is not a ViewGroup, children are added to this layout beside
        // the labels.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Setting one kind of listener clears the other, so callRefreshListener only ever calls
        // one of them.
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** The labels of the header (start) and/or footer (end). */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // A false flag leaves a null slot, which the proxy skips.
        return new LoadingLayoutProxy(includeStart ? mHeaderLayout : null,
                includeEnd ? mFooterLayout : null);
    }

    /** Hides the label shown by a refresh. */
    public void onRefreshComplete() {
        mRefreshing = false;
        // Clearing mPulling lets the next drag pick a label afresh. With no label shown, only the
        // flag changes.
        if (mPulling != null) {
            mPulling.setShownHeight(0);
            mPulling = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the child. Nothing is intercepted during a refresh or
        // when the mode is DISABLED.
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                // A new gesture forgets the last label, so the label is chosen again from this
                // drag's direction.
                mPulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                // E.g. with a slop of 8, a 20 px downward drag while the view is at its top picks
                // the header. Upward drags need the view at its bottom and the end mode.
                if (dy > mTouchSlop && mMode.showStart() && isReadyForPullStart()) {
                    mPulling = mHeaderLayout;
                } else if (dy < -mTouchSlop && mMode.showEnd() && isReadyForPullEnd()) {
                    mPulling = mFooterLayout;
                }
                break;
        }
        // Once a label is chosen, the rest of the gesture is taken from the child and sent to
        // onTouchEvent.
        return mPulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch, e.g. an empty list
                mInitialY = ev.getY();
                // Claims the gesture only if an allowed end is ready, so the later MOVE events
                // come here.
                return (mMode.showStart() && isReadyForPullStart())
                        || (mMode.showEnd() && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                if (mPulling == null) {
                    // Runs the intercept logic to choose a label when the gesture began here
                    // rather than in a child.
                    onInterceptTouchEvent(ev);
                }
                if (mPulling != null) {
                    // E.g. a 130 px drag shows 65 px. With a 100 px label height (50 dp at density
                    // 2), the state stays PULL until the drag reaches 200 px.
                    int distance = (int) (Math.abs(dy) / FRICTION);
                    mPulling.setShownHeight(distance);
                    mPulling.setState(distance >= mLabelHeight ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the RELEASE state, meaning the last shown height was at least mLabelHeight,
                // starts a refresh. mPulling stays set for onRefreshComplete.
                if (mPulling != null && mPulling.getState() == LoadingLayout.RELEASE) {
                    mRefreshing = true;
                    mPulling.setShownHeight(mLabelHeight);
                    mPulling.setState(LoadingLayout.REFRESHING);
                    // The header means a pull down from the start, the footer a pull up from the
                    // end.
                    callRefreshListener(mPulling == mHeaderLayout);
                } else if (mPulling != null) {
                    // A short pull collapses the label without refreshing.
                    mPulling.setShownHeight(0);
                    mPulling = null;
                }
                return true;
        }
        return false;
    }

    private void callRefreshListener(boolean fromStart) {
        if (mOnRefreshListener != null) {
            // The single-callback listener is not told which end was pulled.
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Sets the labels on the header and/or footer it was made with. */
    public static class LoadingLayoutProxy {
        private LoadingLayout[] mLayouts;

        /**
         * Either slot may be null.
         */
        LoadingLayoutProxy(LoadingLayout start, LoadingLayout end) {
            mLayouts = new LoadingLayout[]{start, end};
        }

        public void setPullLabel(CharSequence label) {
            setLabel(LoadingLayout.PULL, label);
        }

        public void setReleaseLabel(CharSequence label) {
            setLabel(LoadingLayout.RELEASE, label);
        }

        public void setRefreshingLabel(CharSequence label) {
            setLabel(LoadingLayout.REFRESHING, label);
        }

        private void setLabel(int state, CharSequence label) {
            for (LoadingLayout layout : mLayouts) {
                if (layout != null) {
                    layout.mLabels[state] = label;
                    // Re-applies the current state, so a change to the label now on screen shows
                    // at once.
                    layout.setState(layout.getState());
                }
            }
        }
    }

    /** The label shown while pulling, releasing and refreshing. */
    static class LoadingLayout extends TextView {
        static final int PULL = 0;
        static final int RELEASE = 1;
        static final int REFRESHING = 2;

        /**
         * Indexed by PULL, RELEASE and REFRESHING. Package access lets LoadingLayoutProxy replace
         * entries.
         */
        CharSequence[] mLabels = new CharSequence[3];
        private int mState = PULL;

        LoadingLayout(Context context, int pullLabel, int releaseLabel, int refreshingLabel) {
            super(context);
            setGravity(Gravity.CENTER);
            mLabels[PULL] = context.getString(pullLabel);
            mLabels[RELEASE] = context.getString(releaseLabel);
            mLabels[REFRESHING] = context.getString(refreshingLabel);
            setState(PULL);
        }

        int getState() {
            return mState;
        }

        void setState(int state) {
            mState = state;
            setText(mLabels[state]);
        }

        void setShownHeight(int height) {
            // Needs layout params, which exist only after the constructor added this label with
            // its LayoutParams.
            getLayoutParams().height = height;
            requestLayout();
        }
    }
}
