/*
 * Shows one card per inner list of EntityModel, and each card holds a vertical list built by
 * InnerTinderAdapter. The card most recently attached to the window is remembered in currentView.
 * getCurrentView hides the iv_recycle icon of each laid-out row in that card before returning it,
 * and resetView shows the icons again, so callers pair the two calls around whatever they do with
 * the view.
 */
package com.app.pureple.ui.tinder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.models.EntityModel;

import java.util.List;

/**
 * The Style Me cards: one card per combination, listing one item per chosen category through
 * InnerTinderAdapter. getCurrentView gives the card on top with its recycle icons hidden, ready to
 * be saved as a picture; resetView shows them again.
 */
public class TinderAdapter extends RecyclerView.Adapter<TinderAdapter.ViewHolder> {
    private final Context context;
    /**
     * One inner list per card; each inner list becomes that card's rows.
     */
    private final List<List<EntityModel>> items;
    /**
     * Set on each attach, so it is whichever card was attached last, not necessarily the one on
     * screen. It is null until the first attach.
     */
    private View currentView;

    public TinderAdapter(Context context, List<List<EntityModel>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tinder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind gives the inner list a new layout manager and adapter, so a recycled card
        // drops the rows of the card it showed before.
        holder.recyclerInner.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerInner.setAdapter(new InnerTinderAdapter(context, items.get(position)));
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        currentView = holder.itemView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public View getCurrentView() {
        // The icons are hidden as a side effect and stay hidden until resetView is called.
        setRecycleIconsVisibility(View.INVISIBLE);
        return currentView;
    }

    public void resetView() {
        setRecycleIconsVisibility(View.VISIBLE);
    }

    private void setRecycleIconsVisibility(int visibility) {
        // Before any card has been attached there is nothing to change, and getCurrentView then
        // returns null.
        if (currentView == null) {
            return;
        }
        RecyclerView recyclerInner = currentView.findViewById(R.id.recycler_inner);
        // Only rows currently laid out as children of the inner list are touched; rows bound later
        // keep their icons visible.
        for (int i = 0; i < recyclerInner.getChildCount(); i++) {
            // Each inner row layout must contain iv_recycle; otherwise findViewById returns null
            // here and the call throws.
            recyclerInner.getChildAt(i).findViewById(R.id.iv_recycle).setVisibility(visibility);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerInner;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerInner = itemView.findViewById(R.id.recycler_inner);
        }
    }
}
