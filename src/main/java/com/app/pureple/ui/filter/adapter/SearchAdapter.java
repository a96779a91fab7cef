/*
 * Shows image URLs in a grid, loaded with Glide and a placeholder. Taps are reported only when a
 * listener was given to the constructor, because the listener never changes afterwards. The
 * adapter reads the caller's list directly.
 */
package com.app.pureple.ui.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.utils.listeners.OnActionListener;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The image search grid: a cell per image, a placeholder until it loads; a tap is reported when a
 * listener is given.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private final Context context;
    private final List<String> items;
    private final OnActionListener<String> onActionListener;

    public SearchAdapter(Context context, List<String> items, OnActionListener<String> onActionListener) {
        this.context = context;
        this.items = items;
        this.onActionListener = onActionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = items.get(position);
        // The placeholder shows until the load finishes, and it also covers a reused cell so the
        // previous image does not flash.
        Glide.with(context).load(url).placeholder(R.mipmap.icon_image_holder).into(holder.ivImage);
        // With a null listener, no row ever gets a click listener. Reused holders come only from
        // this adapter, so none of them carries a stale one.
        if (onActionListener != null) {
            holder.itemView.setOnClickListener(v -> onActionListener.notify(url, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
        }
    }
}
