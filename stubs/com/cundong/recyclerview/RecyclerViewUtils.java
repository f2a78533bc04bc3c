// Stand-in for com.cundong.recyclerview.RecyclerViewUtils: puts a header view above the items
// of a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter.
package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    /**
     * The list's adapter must already be a HeaderAndFooterRecyclerViewAdapter. A list that has a
     * header keeps it.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getHeaderView() == null) {
            adapter.setHeaderView(view);
        }
    }
}
