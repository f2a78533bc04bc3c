/*
 * Inflates view_topbar into itself and keeps its title TextView. A click on the back view is
 * forwarded to the listener set through setOnTopbarBackClickListener, and does nothing while no
 * listener is set.
 */
package com.tallevo.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevo.android.core.R;

/**
 * Title bar with a back button and a centred title.
 */
public class Topbar extends RelativeLayout {

    public interface OnTopbarBackClickListener {
        void onTopbarBackClick();
    }

    private TextView mTitle;
    private OnTopbarBackClickListener mBackClickListener;

    public Topbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become children of this RelativeLayout, so
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.view_topbar, this, true);
        mTitle = (TextView) findViewById(R.id.topbar_title);
        findViewById(R.id.topbar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackClickListener != null) {
                    mBackClickListener.onTopbarBackClick();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setOnTopbarBackClickListener(OnTopbarBackClickListener listener) {
        mBackClickListener = listener;
    }
}
