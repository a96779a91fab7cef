/*
 * Lists one facet's values, each with a check mark that follows the model's isSelected flag. The
 * adapter only passes taps on to the listener, which toggles the flag. The listener has to notify
 * the adapter afterwards, or the check mark will not change.
 */
package com.app.pureple.ui.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.utils.listeners.OnActionListener;

import java.util.List;

/**
 * A facet's values with a check mark on the selected ones; the screen toggles them on a tap.
 */
public class SubFilterAdapter extends RecyclerView.Adapter<SubFilterAdapter.ViewHolder> {
    private final Context context;
    private final List<FilterModel> items;
    private final OnActionListener<FilterModel> onActionListener;

    public SubFilterAdapter(Context context, List<FilterModel> items, OnActionListener<FilterModel> onActionListener) {
        this.context = context;
        this.items = items;
        this.onActionListener = onActionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FilterModel model = items.get(position);
        holder.tvName.setText(model.getName());
        // Resource 0 clears the image, so an unselected row shows no check. Setting the image in
        // both cases stops a reused row from keeping an earlier check mark.
        holder.ivCheck.setImageResource(model.isSelected ? R.mipmap.icon_check_box : 0);
        // The model bound to this row goes to the listener, together with the position at the time
        // of the click.
        holder.itemView.setOnClickListener(v -> onActionListener.notify(model, holder.getAdapterPosition()));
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
            tvName = itemView.findViewById(R.id.tv_name);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
