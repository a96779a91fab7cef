/*
 * Lists users by username, one per row, and reports a tap with the tapped UserModel and its
 * current position to the listener. The adapter reads the caller's list directly and keeps no
 * selection of its own.
 */
package com.app.pureple.ui.community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.utils.listeners.OnActionListener;

import java.util.List;

/**
 * The users with a style request, one username a row. A tap hands the user and its position to the
 * listener.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {
    private List<UserModel> items;
    private OnActionListener<UserModel> onActionListener;

    public UserAdapter(List<UserModel> items, OnActionListener<UserModel> onActionListener) {
        this.items = items;
        this.onActionListener = onActionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserModel model = items.get(position);
        // The text is set on every bind, so a reused row never keeps an earlier user's name.
        holder.tvUserName.setText(model.getUsername());
        // The lambda captures the model bound here, but the position is read at click time. The
        // two can disagree if the list changed without a notify.
        holder.itemView.setOnClickListener(v -> onActionListener.notify(model, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUserName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
        }
    }
}
