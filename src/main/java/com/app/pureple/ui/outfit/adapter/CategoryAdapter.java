/*
 * Lets the user mark categories by toggling the isOpened flag of each WardrobeModel. The adapter
 * edits the caller's objects in place, so the caller reads the choice straight from its own list.
 * Nothing is reported through a callback.
 */
package com.app.pureple.ui.outfit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.models.WardrobeModel;

import java.util.List;

/**
 * The Style Me category picker: a row per category with a check mark; a tap toggles the category's
 * isOpened flag in the caller's list.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * The caller's list, kept by reference; only the isOpened flags of its items are changed here.
     */
    private final List<WardrobeModel> items;

    public CategoryAdapter(Context context, List<WardrobeModel> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WardrobeModel model = items.get(position);
        holder.tvName.setText(model.getName());
        // Resource id 0 clears the image, so unchecked rows show no mark even when a recycled view
        // held one.
        holder.ivCheck.setImageResource(model.isOpened ? R.mipmap.icon_check_box : 0);
        holder.itemView.setOnClickListener(v -> {
            // The flag is flipped on the model before the row is rebound, so the redraw shows the
            // new state. The position is read at tap time.
            model.isOpened = !model.isOpened;
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            // In the item_action layout, tv_container holds the category name and iv_emoji holds
            // the check mark.
            tvName = itemView.findViewById(R.id.tv_container);
            ivCheck = itemView.findViewById(R.id.iv_emoji);
        }
    }
}
