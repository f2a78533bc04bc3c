// Stand-in for the support library's android.support.v7.widget.RecyclerView: a plain vertical
// list that adds one child per adapter item and rebuilds them all when the adapter changes.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;

    /**
     * Rebuilds the children whenever the adapter reports a change.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Unlike the support library, a null adapter throws here, and an earlier adapter is never
        // unregistered, so its changes still rebuild the list.
        adapter.registerAdapterDataObserver(observer);
        fillItems();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * One child per item, in adapter order; no view is recycled.
     */
    @SuppressWarnings("unchecked")
    private void fillItems() {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            // Rows inflated without a parent have no layout params; they take the list's width.
            if (holder.itemView.getLayoutParams() == null) {
                addView(holder.itemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                addView(holder.itemView);
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<AdapterDataObserver>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<AdapterDataObserver>(observers)) {
                observer.onChanged();
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        /**
         * The list lays its children out itself, so a child's decorated bottom is its bottom.
         */
        public int getDecoratedBottom(View child) {
            return child.getBottom();
        }
    }
}
