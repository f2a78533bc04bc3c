/*
 * Draws the image through a rounded-rectangle or oval clip that is rebuilt on every draw from the
 * view's current size, then strokes the same shape on top as the border.
 */
package com.tallevo.android.core.view.rounded;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tallevo.android.core.R;

/**
 * An ImageView clipped to rounded corners (attr corner_radius) or an oval (attr oval), with an
 * optional border (attrs border_width, border_color).
 */
public class RoundedImageView extends ImageView {

    private float mCornerRadius;
    private float mBorderWidth;
    private boolean mOval;
    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    private RectF mRect = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each attribute left out of the XML falls back to the default given here, so a bare tag
        // draws an unrounded image with no border.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
        mBorderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK));
        mOval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is inset by half the stroke because a stroke straddles its path; with a 4 px
        // border on a 100 x 100 view the rect runs from 2 to 98, and the stroke fills 0 to 4,
        // staying inside the view.
        float inset = mBorderWidth / 2;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mPath.reset();
        if (mOval) {
            mPath.addOval(mRect, Path.Direction.CW);
        } else {
            mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        // Restoring before drawing the border lifts the clip, so the outer half of the stroke is
        // not cut away.
        canvas.restore();
        if (mBorderWidth > 0) {
            canvas.drawPath(mPath, mBorderPaint);
        }
    }
}
