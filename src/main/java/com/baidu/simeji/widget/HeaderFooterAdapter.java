/*
 * Places footer views after a wrapped adapter's rows by giving footers negative view types that
 * map back to their index. View type, creation and binding calls for rows go straight to the
 * wrapped adapter; footer holders only wrap the stored view and are never bound.
 */
package com.baidu.simeji.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Shows an adapter's rows followed by footer views, and passes on the adapter's changes. */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter adapter;
    private final List<View> footers = new ArrayList<>();

    public HeaderFooterAdapter(Context context, RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Only whole-data changes are relayed, and each one refreshes every position, footers
        // included.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + footers.size();
    }

    /** The adapter's own types, and -1, -2, ... for the footers. */
    @Override
    public int getItemViewType(int position) {
        final int rows = adapter.getItemCount();
        // Footer k sits at position rows + k and gets type -k - 1. With 3 rows, position 4 gives 3
        // - 4 - 1 = -2, which onCreateViewHolder turns back into footer index 1. The wrapped
        // adapter's types must be non-negative to stay distinct from footer types.
        return position < rows ? adapter.getItemViewType(position) : rows - position - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= 0) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        return new RecyclerView.ViewHolder(footers.get(-viewType - 1)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        }
    }
}
