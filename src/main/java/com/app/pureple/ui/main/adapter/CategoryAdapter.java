/*
 * Shows a list of FilterForOtherModel names and reports taps on them. The list and the listener
 * come from the caller and are kept by reference, so the caller must notify after changing the
 * list. Each row's click sends the bound model and the row's current adapter position to
 * OnActionListener.notify.
 */
package com.app.pureple.ui.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.models.FilterForOtherModel;
import com.app.pureple.utils.listeners.OnActionListener;

import java.util.List;

/**
 * The category names of another user's closet, one a row ("Show All" first, as the caller puts it).
 * A tap hands the category and its position to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Kept by reference; this adapter never modifies it.
     */
    private List<FilterForOtherModel> items;
    private OnActionListener<FilterForOtherModel> onActionListener;

    public CategoryAdapter(List<FilterForOtherModel> items, OnActionListener<FilterForOtherModel> onActionListener) {
        this.items = items;
        this.onActionListener = onActionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_other, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FilterForOtherModel model = items.get(position);
        holder.tvCategoryName.setText(model.getName());
        // The model is captured at bind time, but the position is read when the tap happens, so it
        // follows moves. It can be RecyclerView.NO_POSITION, which is -1, while the row is being
        // removed.
        holder.itemView.setOnClickListener(v -> onActionListener.notify(model, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tv_category_name);
        }
    }
}
