package com.app.pureple.ui.tinder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.pureple.R;
import com.app.pureple.data.models.EntityModel;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Binds each EntityModel to one card showing its main image; tapping the recycle icon cycles
 * through that model's extra images, keeping the place on the model (selectedIndex).
 */
public class InnerTinderAdapter extends RecyclerView.Adapter<InnerTinderAdapter.ViewHolder> {
    private List<EntityModel> items;
    private Context context;
    private Integer index = null;

    public InnerTinderAdapter(Context context, List<EntityModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public InnerTinderAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inner_tinder, parent, false);
        return new InnerTinderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InnerTinderAdapter.ViewHolder holder, final int position) {
        EntityModel model = items.get(position);
        List<EntityModel> images = model.getImages();

        // Every bound card shows its model's own image, or the one its recycle icon last picked.
        Glide.with(context)
                .load(model.getSelectedIndex() == null ? model.getImgUrl() : images.get(model.getSelectedIndex()).getImgUrl())
                .into(holder.imageView);
        holder.ivRecycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card keeps its own place in the cycle: its first tap shows image 0, each
                // later tap the next one.
                index = model.getSelectedIndex() == null ? 0 : model.getSelectedIndex() + 1;
                setImage(holder, model, images);
            }
        });
    }

    private void setImage(ViewHolder holder, EntityModel model, List<EntityModel> images) {
        // Wraps back to 0 once past the last image. With 3 images, taps show 0, 1, 2, 0. An empty
        // list still throws on get(0).
        if (index > images.size() - 1) {
            index = 0;
        }
        String imageUrl = images.get(index).getImgUrl();
        Glide.with(context)
                .load(imageUrl)
                .into(holder.imageView);
        // Records which image is shown on the card's model.
        model.setSelectedIndex(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_container)
        public ImageView imageView;
        @BindView(R.id.iv_recycle)
        public ImageView ivRecycle;

        public ViewHolder(View itemView) {
            super(itemView);
            // A failed bind is only logged, leaving both image fields null.
            try {
                ButterKnife.bind(this, itemView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
