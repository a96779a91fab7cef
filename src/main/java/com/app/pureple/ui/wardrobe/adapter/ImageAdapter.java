/*
 * Reuses the search grid's adapter, with its items, binding and action callback, and changes only
 * the row layout, so each image gets a full-width item_image row.
 */
package com.app.pureple.ui.wardrobe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.pureple.R;
import com.app.pureple.ui.filter.adapter.SearchAdapter;
import com.app.pureple.utils.listeners.OnActionListener;

import java.util.List;

/**
 * An item's images, as the search grid shows them but one full-width row each.
 */
public class ImageAdapter extends SearchAdapter {

    public ImageAdapter(Context context, List<String> items, OnActionListener<String> onActionListener) {
        super(context, items, onActionListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so the parent's layout
        // params apply while the RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }
}
