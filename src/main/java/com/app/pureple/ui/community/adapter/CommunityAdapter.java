/*
 * Shows a list of CommunityModel posts in a RecyclerView, one item_community row per model.
 * onBindViewHolder fills the sharer and shared-for names, a relative time, the post image loaded
 * through Glide, and the like count and heart state. Taps on either name go to the action
 * listener, with the model's isSharer flag telling which name was tapped. A heart tap goes to the
 * like listener and then runs the first-like review check. The list is kept by reference, so the
 * caller changes it and then notifies the adapter.
 */
package com.app.pureple.ui.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.pureple.R;
import com.app.pureple.data.models.CommunityModel;
import com.app.pureple.utils.Utils;
import com.app.pureple.utils.helper.DateHelper;
import com.app.pureple.utils.helper.InAppReviewHelper;
import com.app.pureple.utils.listeners.OnActionListener;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in; the adapter never copies or modifies it.
     */
    private List<CommunityModel> items;
    private Context context;
    private OnActionListener<CommunityModel> onActionListener;
    /**
     * Receives heart taps, kept apart from the name-tap listener.
     */
    private OnActionListener<CommunityModel> onActionListenerLike;

    public CommunityAdapter(Context context, List<CommunityModel> items,
                            OnActionListener<CommunityModel> listener, OnActionListener<CommunityModel> likeListener) {
        this.context = context;
        this.items = items;
        this.onActionListener = listener;
        this.onActionListenerLike = likeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Resets the image first, so a recycled row does not show the previous post's picture
        // while Glide loads the new one.
        holder.imageView.setImageResource(R.mipmap.icon_image_holder);

        final CommunityModel model = items.get(position);
        holder.tvSharer.setText(model.getSharerUsername());
        holder.tvSharedFor.setText(model.getSharedForName());
        // Visibility follows the text actually shown, so a null or empty shared-for name hides the
        // created-for label.
        if(holder.tvSharedFor.getText().length() == 0){
            holder.tvCreatedFor.setVisibility(View.GONE);
        }else{
            holder.tvCreatedFor.setVisibility(View.VISIBLE);
        }

        // date
        if (model.getInserttime() != null) {
            // The insert time is turned into epoch milliseconds and formatted relative to now.
            holder.tvTime.setText(DateHelper.getTimeAgo(model.getInserttime().toDate().getTime()));
        } else {
            holder.tvTime.setText("");
        }

        // image
        if(model.getImgUrl() != null && model.getImgUrl().contains("http")){
            displayImage(model.getImgUrl(), holder.imageView);
        }else{
            holder.imageView.setImageResource(R.mipmap.icon_image_holder);
        }

        // like
        if(model.getLikes() != null){
            // The count is the size of the likes collection; for example, three entries produce
            // the emoji followed by " 3 likes", and a null collection shows 0.
            holder.tvLike.setText(Utils.getEmojiByUnicode(0x1F49C)+" "+model.getLikes().size()+" likes");
        }else{
            holder.tvLike.setText(Utils.getEmojiByUnicode(0x1F49C)+" 0 likes");
        }
        // The heart icon reflects the model's isLike flag as it is at bind time.
        if(model.isLike){
            holder.ivHeart.setImageResource(R.mipmap.icon_heart_filled);
        }else{
            holder.ivHeart.setImageResource(R.mipmap.icon_heart);
        }

        // comment
        holder.tvComment.setText(Utils.getEmojiByUnicode(0x1F4AC)+" 0 comments");

        // isSharer is set on the shared model before notifying, so the listener can read which
        // name was tapped from the model itself.
        holder.tvSharer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                model.isSharer = true;
                onActionListener.notify(model, holder.getAdapterPosition());
            }
        });

        holder.tvSharedFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                model.isSharer = false;
                onActionListener.notify(model, holder.getAdapterPosition());
            }
        });

        // The icon is swapped at once from the current isLike value, before the like listener is
        // told.
        holder.ivHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(model.isLike){
                    holder.ivHeart.setImageResource(R.mipmap.icon_heart);
                }else{
                    holder.ivHeart.setImageResource(R.mipmap.icon_heart_filled);
                }
                // The row's own model is handed on; the position is read at click time and is
                // NO_POSITION while the list is being reloaded.
                onActionListenerLike.notify(model, holder.getAdapterPosition());

                // The context given to the constructor must be an Activity, or this cast throws
                // ClassCastException.
                InAppReviewHelper inAppReviewHelper = new InAppReviewHelper(context);
                inAppReviewHelper.checkFirstTimeLikeOutfit((Activity)context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Glide uses the image view's own context, not the adapter's, for the load.
     */
    public void displayImage(String imgPath, ImageView imgView) {
        Glide.with(imgView.getContext()).load(imgPath).into(imgView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_profile)
        public CircleImageView ivProfile;

        @BindView(R.id.iv_container)
        public ImageView imageView;

        @BindView(R.id.iv_heart)
        public ImageView ivHeart;

        @BindView(R.id.tv_sharer)
        public TextView tvSharer;

        @BindView(R.id.tv_shared_for)
        public TextView tvSharedFor;

        @BindView(R.id.tv_time)
        public TextView tvTime;

        @BindView(R.id.tv_like_count)
        public TextView tvLike;

        @BindView(R.id.tv_comment_count)
        public TextView tvComment;

        @BindView(R.id.tv_created_for)
        public TextView tvCreatedFor;

        public ViewHolder(View itemView) {
            super(itemView);
            // A binding failure is only printed, so the holder is still created and its fields may
            // stay null.
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
