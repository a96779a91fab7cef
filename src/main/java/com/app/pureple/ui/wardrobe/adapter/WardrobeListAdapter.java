/*
 * Turns a list of wardrobe models into rows: a model with neither id nor name becomes a blank
 * header view, and every other model becomes a category row holding a three-column grid of item
 * thumbnails. The isOpened flag on each model decides whether the grid shows. Tapping the name
 * flips that flag, redraws the row and tells onMinimize. Thumbnail taps go to onItemClick with the
 * row and thumbnail positions, and Edit goes to onEdit. The models are held by reference, so the
 * flag survives rebinding as long as the caller keeps the same list.
 */
package com.app.pureple.ui.wardrobe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.utils.listeners.OnActionListener;
import com.app.pureple.utils.listeners.OnActionListnerTwo;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The closet list: an empty header row, then one row per category with its thumbnails, shown
 * while the row is opened. Tapping the name opens or closes the row, Edit opens the category
 * menu; rows without an id (the filtered group) offer neither.
 */
public class WardrobeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CATEGORY = 1;

    private final Context context;
    private final List<WardrobeModel> items;
    private final OnActionListnerTwo<EntityModel> onItemClick;
    private final OnActionListener<WardrobeModel> onEdit;
    private final OnActionListener<WardrobeModel> onMinimize;

    public WardrobeListAdapter(Context context, List<WardrobeModel> items, OnActionListnerTwo<EntityModel> onItemClick,
                               OnActionListener<WardrobeModel> onCheckUncheck, OnActionListener<WardrobeModel> onEdit,
                               OnActionListener<WardrobeModel> onMinimize) {
        this.context = context;
        this.items = items;
        this.onItemClick = onItemClick;
        this.onEdit = onEdit;
        this.onMinimize = onMinimize;
    }

    @Override
    public int getItemViewType(int position) {
        WardrobeModel model = items.get(position);
        // A row is a header only when both id and name are null; a null id with a name still makes
        // a category row, just not an editable one.
        return model.getId() == null && model.getName() == null ? TYPE_HEADER : TYPE_CATEGORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header is a bare View with no size of its own; the anonymous subclass is needed
            // because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wardrobe_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header holders have nothing to bind, so they stop here.
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        WardrobeModel model = items.get(position);
        holder.tvName.setText(model.getName());
        holder.recyclerImages.setVisibility(model.isOpened ? View.VISIBLE : View.GONE);
        // A new layout manager and thumbnail adapter are set on each bind, because a recycled
        // holder may still show another category's images.
        holder.recyclerImages.setLayoutManager(new GridLayoutManager(context, 3));
        holder.recyclerImages.setAdapter(new ThumbnailAdapter(model.getImages(), holder));
        boolean editable = model.getId() != null;
        holder.tvEdit.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Rows without an id get no name listener, so they can't be opened or closed; setting null
        // also clears a listener left from a recycled editable row.
        holder.tvName.setOnClickListener(!editable ? null : v -> {
            model.isOpened = !model.isOpened;
            // The position is read when the tap happens rather than when the row was bound,
            // because the bound position can be stale after inserts or removals.
            notifyItemChanged(holder.getAdapterPosition());
            onMinimize.notify(model, holder.getAdapterPosition());
        });
        // The listener is set on every row, but the Edit view is gone on rows without an id, so
        // only editable rows reach onEdit.
        holder.tvEdit.setOnClickListener(v -> onEdit.notify(model, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvEdit;
        RecyclerView recyclerImages;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_category_name);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            recyclerImages = itemView.findViewById(R.id.recycler_images);
        }
    }

    /**
     * A category's thumbnails; a tap reports the item with the row's and its own position.
     */
    private class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbHolder> {
        /**
         * The list is used as handed over, not copied; a null list shows no thumbnails.
         */
        private final List<EntityModel> images;
        private final ViewHolder row;

        ThumbnailAdapter(List<EntityModel> images, ViewHolder row) {
            this.images = images;
            this.row = row;
        }

        @Override
        public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wardrobe_image, parent, false));
        }

        @Override
        public void onBindViewHolder(ThumbHolder holder, int position) {
            EntityModel entity = images.get(position);
            Glide.with(context).load(entity.getImgUrl()).placeholder(R.mipmap.icon_image_holder).into(holder.ivImage);
            // The row's position is looked up through the outer holder at tap time, so it matches
            // the category row that this grid currently sits in.
            holder.itemView.setOnClickListener(v ->
                    onItemClick.notify(entity, row.getAdapterPosition(), holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return images == null ? 0 : images.size();
        }

        class ThumbHolder extends RecyclerView.ViewHolder {
            ImageView ivImage;

            ThumbHolder(View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.iv_image);
            }
        }
    }
}
