/*
 * Wraps whatever adapter is set in a ConcatAdapter of header views, that adapter and footer views,
 * and keeps the caller's adapter in inner. Each list of fixed views is shared with its
 * FixedViewAdapter, so adding a view only needs a notify on that part. One observer on the
 * combined adapter shows or hides the empty view by inner's item count. A grid layout manager gets
 * a span lookup that subtracts the header count before asking the grid's original lookup.
 */
package com.lanvotra.youliao.zidingyi.headerviewadapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows header views above and footer views below the adapter's items. The
 * adapter set here is joined with them in a ConcatAdapter, so getAdapter() returns that and its
 * positions count the headers.
 * In a grid, headers (and footers unless switched off) span the whole row.
 */
public class HeaderRecyclerView extends RecyclerView {
    private final ArrayList<View> headers = new ArrayList<>();
    private final ArrayList<View> footers = new ArrayList<>();
    private final FixedViewAdapter headerAdapter = new FixedViewAdapter(headers);
    private final FixedViewAdapter footerAdapter = new FixedViewAdapter(footers);
    private Adapter<?> inner;
    private View emptyView;
    private boolean footerFullSpan = true;
    /**
     * Handles only the callbacks that can change the item count. Since it watches the
     * ConcatAdapter, header and footer inserts also trigger it, but the emptiness test counts only
     * inner.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public HeaderRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HeaderRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // The new view is the last item of the header part, so only that position is inserted.
        headerAdapter.notifyItemInserted(headers.size() - 1);
    }

    public void addFooterView(View view) {
        footers.add(view);
        footerAdapter.notifyItemInserted(footers.size() - 1);
    }

    /**
     * The view shows while the wrapped adapter has no items, and hides once it has some.
     */
    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView == null) return;
        // No adapter counts as empty; headers and footers never keep the empty view hidden.
        boolean empty = inner == null || inner.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // getAdapter() returns the previous ConcatAdapter, which is where the observer was
        // registered.
        Adapter<?> old = getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(emptyObserver);
        inner = adapter;
        // ConcatAdapter's default config isolates view types, so header type 0 and footer type 0
        // stay apart.
        Adapter<?> wrapped = adapter == null ? null : new ConcatAdapter(headerAdapter, adapter, footerAdapter);
        super.setAdapter(wrapped);
        if (wrapped != null) wrapped.registerAdapterDataObserver(emptyObserver);
        updateEmptyView();
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        // Plain calls keep footers full-width in grids.
        setLayoutManager(layout, true);
    }

    /**
     * @param footerFullSpan whether footers in a grid span the whole row; headers always do
     */
    public void setLayoutManager(@Nullable LayoutManager layout, boolean footerFullSpan) {
        this.footerFullSpan = footerFullSpan;
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            // The grid's existing lookup is kept and asked only about the wrapped adapter's items.
            GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with 2 headers, 5 items and 3 columns: positions 0–1 take 3 spans,
                    // positions 2–6 ask the old lookup about 0–4, and position 7 onward are
                    // footers. footerFullSpan is read at lookup time, so the last setLayoutManager
                    // call decides.
                    int itemCount = inner == null ? 0 : inner.getItemCount();
                    if (position < headers.size()) return grid.getSpanCount();
                    if (position >= headers.size() + itemCount) return HeaderRecyclerView.this.footerFullSpan ? grid.getSpanCount() : 1;
                    return itemLookup.getSpanSize(position - headers.size());
                }
            });
        }
        super.setLayoutManager(layout);
    }

    /**
     * Shows a list of fixed views, one per item; the header and footer parts of the ConcatAdapter.
     */
    private static class FixedViewAdapter extends Adapter<ViewHolder> {
        private final List<View> views;

        FixedViewAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getItemCount() {
            return views.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each fixed view gets a view type equal to its index, so onCreateViewHolder can fetch
            // the view by type and a holder is never rebound to another view.
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = views.get(viewType);
            // A view can have only one parent, so it is removed from any earlier parent before the
            // RecyclerView adds it again.
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (view.getLayoutParams() == null) {
                // Views without layout params fill the width and wrap their height.
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }
    }
}
