/*
 * Shows a list of image URLs as thumbnails loaded with Glide, one URL per cell. A tap reports the
 * URL and the cell's current position to the listener. The adapter reads the caller's list
 * directly, so the caller must notify the adapter after changing that list.
 */
package com.app.pureple.ui.community.adapter;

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
 * Thumbnails of another user's uploaded closet items, from their download URLs. A tap hands the
 * URL and its position to the listener.
 */
public class CollageOtherAdapter extends RecyclerView.Adapter<CollageOtherAdapter.ViewHolder> {
    private Context context;
    private List<String> items;
    private OnActionListener<String> onActionListener;
    private String userId;

    public CollageOtherAdapter(Context context, List<String> items, OnActionListener<String> onActionListener, String userId) {
        this.context = context;
        this.items = items;
        this.onActionListener = onActionListener;
        this.userId = userId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collage_other, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String url = items.get(position);
        // When a holder is reused, Glide replaces the earlier request on the same ImageView, so a
        // late load does not show in the wrong cell.
        Glide.with(context).load(url).into(holder.ivImage);
        // The position is read when the click happens, not when the cell is bound. It is current
        // after moves, and can be NO_POSITION while a removal is being laid out.
        holder.itemView.setOnClickListener(v -> onActionListener.notify(url, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
        }
    }
}
