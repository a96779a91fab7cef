/*
 * Lists the messages that UserRepository.getMessages delivers in a RecyclerView. onCreate wires
 * the back arrow and the list, then asks the repository once. The callback refills messageList,
 * which the adapter shares by reference, and then toggles the empty label. MessageAdapter only
 * reads that list, so every change to it must be followed by a notify call.
 */
package com.app.pureple.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.pureple.R;
import com.app.pureple.base.BaseActivity;
import com.app.pureple.data.models.MessageModel;
import com.app.pureple.data.models.UserCategoryModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.firebase.firebase_repo.UserRepository;
import com.app.pureple.utils.ToastUtils;
import com.app.pureple.utils.helper.DateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's inbox: every message sent to their username (sender, text, time), newest
 * first as UserRepository.getMessages returns them.
 */
public class MessageActivity extends BaseActivity {

    /**
     * Takes no arguments; what the inbox shows comes only from the repository query in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    /**
     * Final and handed to the adapter, so it is filled in place rather than swapped; a new list
     * object would never reach the adapter.
     */
    private final List<MessageModel> messageList = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_left).setOnClickListener(v -> onBackPressed());
        RecyclerView recyclerView = findViewById(R.id.recycler_message);
        adapter = new MessageAdapter(messageList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Only onSuccessMassages and onFailed act here; the remaining methods are empty, so any
        // other result delivered to this listener is ignored.
        FirebaseDbHelper.getInstance().getUserRepository().getMessages(new UserRepository.OnCompleteListener() {
            @Override
            public void onSuccessMassages(List<MessageModel> messages) {
                // Clearing before adding makes a repeated delivery replace the rows instead of
                // appending duplicates.
                messageList.clear();
                messageList.addAll(messages);
                adapter.notifyDataSetChanged();
                // The empty label is decided after the data arrives: a result with zero messages
                // shows it, and any message hides it.
                findViewById(R.id.tv_empty).setVisibility(messageList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(String errorMessage) {
                // A failure leaves the list and the empty label as they were and only shows the
                // error as a long toast.
                ToastUtils.longToast(errorMessage);
            }

            @Override
            public void onSuccessUserById(UserModel user) {
            }

            @Override
            public void onSuccessFollowing(String type) {
            }

            @Override
            public void onSuccessUserFollowers(List<String> followers) {
            }

            @Override
            public void onSuccessUserFollowings(List<String> followings) {
            }

            @Override
            public void onSuccessUsers(List<UserModel> users) {
            }

            @Override
            public void onSuccessUserImagesCategory(List<UserCategoryModel> categories) {
            }

            @Override
            public void onSuccessUserImages(List<String> images) {
            }
        });
    }

    /**
     * One message a row: who sent it, the text and how long ago.
     */
    static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
        /**
         * The same list object as the activity's messageList, not a copy.
         */
        private final List<MessageModel> items;

        MessageAdapter(List<MessageModel> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MessageModel model = items.get(position);
            holder.tvSender.setText(model.getSenderusername());
            holder.tvMessage.setText(model.getMessage());
            // A missing insert time shows an empty label; otherwise the timestamp is turned into
            // epoch milliseconds through toDate().getTime() and passed to DateHelper.getTimeAgo.
            holder.tvTime.setText(model.getInserttime() == null ? "" : DateHelper.getTimeAgo(model.getInserttime().toDate().getTime()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the three labels once per inflated row, so binding does not repeat
         * findViewById.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tvSender;
            final TextView tvMessage;
            final TextView tvTime;

            ViewHolder(View itemView) {
                super(itemView);
                tvSender = itemView.findViewById(R.id.tv_sender);
                tvMessage = itemView.findViewById(R.id.tv_message);
                tvTime = itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
