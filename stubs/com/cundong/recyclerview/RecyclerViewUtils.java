// Stand-in for com.cundong.recyclerview.RecyclerViewUtils: puts a header view above the items
// of a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter.
package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    /**
     * The list's adapter must already be a HeaderAndFooterRecyclerViewAdapter.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        ((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).setHeaderView(view);
    }
}
