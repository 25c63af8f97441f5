/*
 * RecyclerView that shows a separate empty view whenever it has no adapter or its adapter holds
 * zero items. An observer registered on each adapter passed to setAdapter recomputes visibility on
 * full changes, inserts and removals. setAdapter and setEmptyView also resync visibility directly,
 * so they may be called in either order.
 */
package fr.melteza.plusoumoins.tools.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Range-change and move events are not handled because they leave the item count as it was.
     */
    private AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        // Forces a sync for the new adapter, or for a null adapter, which shows the empty view.
        observer.onChanged();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Without an empty view there is nothing to toggle.
        if (emptyView != null) {
            if (getAdapter() == null) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
