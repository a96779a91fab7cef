/*
 * Shows the filter facets as tabs, with each tab's background chosen from the model's isSelected
 * flag. The adapter only reports taps and never changes the selection itself. The listener must
 * update the flags and notify the adapter for the highlight to move.
 */
package com.app.pureple.ui.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.utils.listeners.OnActionListener;

import java.util.List;

/**
 * The filter screen's facet tabs; the selected one is highlighted, and a tap goes to the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private final Context context;
    private final List<FilterModel> items;
    private final OnActionListener<FilterModel> onActionListener;

    public FilterAdapter(Context context, List<FilterModel> items, OnActionListener<FilterModel> onActionListener) {
        this.context = context;
        this.items = items;
        this.onActionListener = onActionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FilterModel model = items.get(position);
        holder.tvName.setText(model.getName());
        // Both branches set a background, so a reused tab never keeps the highlight of the facet
        // it showed before.
        holder.tvName.setBackground(context.getResources().getDrawable(model.isSelected
                ? R.drawable.background_tv_selected : R.drawable.background_tv_unselected));
        // The model bound here goes to the listener; the position is taken at the time of the
        // click.
        holder.itemView.setOnClickListener(v -> onActionListener.notify(model, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
