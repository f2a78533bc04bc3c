// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager: the
// vertical layout of the RecyclerView stand-in, which always shows its items from the first.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /**
     * The list does not scroll its own items, so the first one shown is always item 0.
     */
    public int findFirstVisibleItemPosition() {
        // Always 0, whereas the support library gives the real position, or -1 when nothing is
        // shown.
        return 0;
    }
}
