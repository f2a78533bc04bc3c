/*
 * Adapts a ListView to PullToRefreshBase. It supplies the inner list and forwards adapter,
 * item-click and empty-view calls to the inherited mRefreshableView. From the list's scroll state
 * it reports whether a pull may begin at either end.
 */
package com.tallevo.android.core.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that can be pulled to refresh.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        mRefreshableView.setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = mRefreshableView;
        // An empty adapter, or a list not yet laid out, has no child to test, so a pull counts as
        // allowed.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // The top counts as reached only when item 0 is the first visible row and its top edge
        // sits at or below the top padding, so a partly scrolled first row still blocks the pull.
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = mRefreshableView;
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // This mirrors the start test: the last item must be visible, with its bottom edge no
        // lower than the bottom padding.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(list.getChildCount() - 1).getBottom()
                <= list.getHeight() - list.getPaddingBottom();
    }
}
