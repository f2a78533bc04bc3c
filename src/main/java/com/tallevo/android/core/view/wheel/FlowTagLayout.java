/*
 * Shows one view per adapter item as wrapping rows of tags and tracks which positions are checked.
 * An adapter change reaches it through the registered observer, which rebuilds every child and
 * clears the checked set. A tap toggles the tapped position under the current mode, sets each
 * child's selected state from the set and hands the listener the checked positions. Measuring and
 * layout share one rule: a tag moves to a new row when it would pass the right edge and the row
 * already holds a tag.
 */
package com.tallevo.android.core.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the views of an adapter (tags) left to right, wrapping into rows. Tapping a tag
 * selects it (setSelected) by the checked mode and tells the OnTagSelectListener.
 */
public class FlowTagLayout extends ViewGroup {

    /** Checked modes: tags can't be selected, or one at a time; any other mode: any number. */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;

    private ListAdapter mAdapter;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private OnTagSelectListener mOnTagSelectListener;
    /**
     * Checked state is keyed by adapter position; a child's index equals its position because
     * reloadData adds children in adapter order.
     */
    private SparseBooleanArray mChecked = new SparseBooleanArray();

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mOnTagSelectListener = listener;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops a replaced adapter from still rebuilding this layout when its
        // own data changes.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        mChecked.clear();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // A null convertView means every reload creates fresh views, and the final copy of i
            // gives each click listener its own position.
            final View child = mAdapter.getView(i, null, this);
            addView(child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
        }
    }

    private void onTagClick(int position) {
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        // In single mode, clearing before the put leaves at most one checked tag; tapping the
        // checked one stores false, so none stays checked.
        boolean checked = !mChecked.get(position);
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            mChecked.clear();
        }
        mChecked.put(position, checked);
        List<Integer> selected = new ArrayList<Integer>();
        // Walking every child both syncs its selected state and collects the checked positions in
        // ascending order.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mChecked.get(i));
            if (mChecked.get(i)) {
                selected.add(i);
            }
        }
        // The listener is told on every tap outside the none mode, including a tap that leaves
        // nothing checked.
        if (mOnTagSelectListener != null) {
            mOnTagSelectListener.onItemSelect(this, selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Under an UNSPECIFIED width there is no limit to wrap at, so all tags stay on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test puts a tag wider than the limit alone on its row instead of
            // leaving an empty row before it. With a 300 px limit and tags of 120, 120 and 100 px,
            // the third would make 340, so the first row closes at 240 and the third tag starts
            // the next row.
            if (bounded && lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            width = Math.max(width, lineWidth);
        }
        // The last row is never closed inside the loop, so its height is added here; with no
        // children the height stays 0 and only the padding is measured.
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This applies the same wrap rule as onMeasure, with left > padding as the
            // non-empty-row test and the laid-out width as the limit.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            child.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get margin params, so the MarginLayoutParams casts in
        // measuring and layout hold for them.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
