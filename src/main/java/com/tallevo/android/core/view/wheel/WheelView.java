/*
 * Draws a fixed-height column of rows from an ArrayWheelAdapter, centred on the current item, and
 * moves that item each time a drag passes a whole row height. setCurrentItem is the one place the
 * item changes: it clamps the index, notifies the listeners and redraws, and the touch handler
 * goes through it.
 */
package com.tallevo.android.core.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tallevo.android.core.view.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. Dragging moves the current item one row per item height;
 * the current item sits in the middle row.
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = 5;
    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mCenterPaint = new Paint();
    private int mItemHeight;
    private float mLastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels; at density 3 a row is 108 px and the text
        // is 45 px.
        mItemHeight = (int) (36 * density);
        mTextPaint.setTextSize(15 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setColor(Color.parseColor("#22000000"));
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to the item (kept within the adapter's range) and tells the changing listeners
     * when it differs from the current one.
     */
    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        // The index is clamped to 0..count-1; with no adapter or no items, count is 0, so min
        // gives -1 and max lifts it back to 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for mVisibleItems rows, for example 5 rows of 108 px is 540 px;
        // resolveSize lets the height spec have the last word.
        int height = resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerTop = (getHeight() - mItemHeight) / 2;
        canvas.drawRect(0, centerTop, getWidth(), centerTop + mItemHeight, mCenterPaint);
        if (mAdapter == null) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so this centres the text box in a row; with a 36 px row, ascent -14
        // and descent 4, the baseline is 23 and the glyphs span 9 to 27.
        float baseline = (mItemHeight - fm.ascent - fm.descent) / 2;
        int half = mVisibleItems / 2;
        // Draws half the visible rows on each side of the current item; indices outside the
        // adapter give null text and are left blank.
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            CharSequence text = mAdapter.getItemText(i);
            if (text != null) {
                int top = centerTop + (i - mCurrentItem) * mItemHeight;
                mTextPaint.setColor(i == mCurrentItem ? Color.BLACK : Color.GRAY);
                canvas.drawText(text.toString(), getWidth() / 2f, top + baseline, mTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the drag; returning true claims the
                // gesture so the move events follow.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up shows later items
                int rows = (int) ((mLastY - event.getY()) / mItemHeight);
                if (rows != 0) {
                    // Only whole rows are consumed and the remainder carries over: with 108 px
                    // rows, a 250 px drag gives 2 rows and leaves 34 px toward the next, and the
                    // cast truncates toward zero in both directions.
                    mLastY -= rows * mItemHeight;
                    setCurrentItem(mCurrentItem + rows);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
