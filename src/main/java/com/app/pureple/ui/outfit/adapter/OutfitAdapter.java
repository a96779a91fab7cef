/*
 * Renders a list of FilterModel groups. Entry 0 is a header, and every later entry is an
 * expandable row of outfit images. Binding reads each group's isOpened flag; the Minimize or
 * Expand label flips that flag in place, rebinds the row and reports the group to onMinimize. A
 * tap on an image goes to onOutfitClick with the outfit, the row position and the image index.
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
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.OutfitModel;
import com.app.pureple.utils.listeners.OnActionListener;
import com.app.pureple.utils.listeners.OnActionListnerTwo;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * The outfits tab: a header row at position 0, then one row per occasion with its outfits, shown
 * when the row is opened. The toggle flips isOpened and tells onMinimize, which stores it; a row
 * without an id (the filtered result) has no toggle.
 */
public class OutfitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GROUP = 1;

    private final Context context;
    private final List<FilterModel> items;
    private final OnActionListnerTwo<OutfitModel> onOutfitClick;
    private final OnActionListener<FilterModel> onCheckUncheck;
    private final OnActionListener<FilterModel> onMinimize;

    public OutfitAdapter(Context context, List<FilterModel> items, OnActionListnerTwo<OutfitModel> onOutfitClick,
                         OnActionListener<FilterModel> onCheckUncheck, OnActionListener<FilterModel> onMinimize) {
        this.context = context;
        this.items = items;
        this.onOutfitClick = onOutfitClick;
        this.onCheckUncheck = onCheckUncheck;
        this.onMinimize = onMinimize;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever items holds, so items must keep an entry at index 0
        // for it. That entry is counted in getItemCount but never shown; for example, three items
        // give a header and two group rows.
        return position == 0 ? TYPE_HEADER : TYPE_GROUP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the header
            // view.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_outfit_header, parent, false)) {
            };
        }
        return new ViewHolder(inflater.inflate(R.layout.item_outfit, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header has nothing to bind; only group rows get past this check.
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        FilterModel model = items.get(position);
        holder.tvName.setText(model.getName());
        // A group without an id gets no toggle, so it keeps whatever open state it already has.
        holder.tvMinimize.setVisibility(model.getId() == null ? View.GONE : View.VISIBLE);
        // The label names the action a tap performs: an opened row offers Minimize and a closed
        // one Expand.
        holder.tvMinimize.setText(model.isOpened ? "Minimize" : "Expand");
        holder.tvMinimize.setOnClickListener(v -> {
            // The flag changes before both the rebind and the callback, so onMinimize receives a
            // model that already holds its new state.
            model.isOpened = !model.isOpened;
            notifyItemChanged(holder.getAdapterPosition());
            onMinimize.notify(model, holder.getAdapterPosition());
        });

        // Recycled holders still contain the previous row's images, so they are cleared before any
        // new ones are added.
        holder.flexImages.removeAllViews();
        holder.flexImages.setVisibility(model.isOpened ? View.VISIBLE : View.GONE);
        List<OutfitModel> outfits = model.getImages();
        // Because isOpened is tested in the loop condition, a closed row inflates no images, and a
        // null images list gives none.
        for (int i = 0; model.isOpened && outfits != null && i < outfits.size(); i++) {
            OutfitModel outfit = outfits.get(i);
            // A copy of i, since the lambda below can only capture an effectively final value.
            int index = i;
            ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_outfit_image, holder.flexImages, false);
            Glide.with(context).load(outfit.getImgUrl()).placeholder(R.mipmap.icon_image_holder).into(imageView);
            // The row position is read at tap time, while the image index is fixed at bind time.
            imageView.setOnClickListener(v -> onOutfitClick.notify(outfit, holder.getAdapterPosition(), index));
            holder.flexImages.addView(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMinimize;
        FlexboxLayout flexImages;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMinimize = itemView.findViewById(R.id.tv_minimize);
            flexImages = itemView.findViewById(R.id.flex_images);
        }
    }
}
