/*
 * Draws 27 index letters in equal rows down the view and maps the height of a touch to one of
 * them. Each move onto a new row records it in mChoose, calls the listener and shows the letter in
 * the bound TextView. Lifting or cancelling the touch clears the choice and hides that TextView.
 * Every touch event redraws the bar, so the chosen row is drawn blue.
 */
package com.tallevo.android.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A column of letters A-Z and #. Touching or sliding over it tells the listener each letter
 * reached, and shows that letter in the given TextView until the touch ends.
 */
public class AlphaSideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextView;
    /**
     * Index of the highlighted row, or -1 when no row is touched.
     */
    private int mChoose = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlphaSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp converted to pixels with scaledDensity, so the letters follow the user's font size
        // setting.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The TextView that shows the touched letter. */
    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3399ff") : Color.GRAY);
            // The baseline sits at the row's bottom less half the spare space. E.g. a 540 px
            // height gives 20 px rows, and with 12 px text row 0's baseline is 20 - 4 = 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - (rowHeight - mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y to a row, e.g. y 100 on a 540 px bar gives 100/540*27 = 5, "F". A y past the
        // bottom gives 27 or more, which is skipped below. The cast truncates toward zero, so a y
        // just above the top still gives 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextView != null) {
                mTextView.setVisibility(View.INVISIBLE);
            }
        } else if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextView != null) {
                mTextView.setText(LETTERS[index]);
                mTextView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consumes the whole gesture, so the later MOVE and UP events arrive here.
        return true;
    }
}
