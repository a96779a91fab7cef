/*
 * Shows FilterModel entries as rows with a name, a check mark and an optional season code point.
 * With a listener, a click passes the model and its current adapter position to that listener and
 * the adapter changes nothing. Without one, the adapter flips the model's isSelected itself and
 * redraws that row.
 */
package com.app.pureple.ui.wardrobe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.pureple.R;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.utils.Utils;
import com.app.pureple.utils.listeners.OnActionListener;

import java.util.List;

public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ViewHolder> {
  private Context context;
  private List<FilterModel> items;
  /**
   * May be null; null puts the adapter into its self-toggling mode.
   */
  private OnActionListener<FilterModel> onActionListener;

  public ActionAdapter(Context context, List<FilterModel> items, OnActionListener<FilterModel> onActionListener) {
    this.context = context;
    this.items = items;
    this.onActionListener = onActionListener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final FilterModel model = items.get(position);
    if (model.getName() != null) {
      holder.textView.setText(model.getName());
    }
    // The check mark is only shown when the adapter toggles selection itself
    if (model.isSelected && onActionListener == null) {
      holder.ivEmoji.setImageResource(R.mipmap.icon_check_box);
    } else {
      // Resource 0 clears any check mark left on a recycled holder.
      holder.ivEmoji.setImageResource(0);
    }

    // Reset on each bind, since a recycled holder may still be GONE from a row with a non-season
    // name.
    holder.tvEmoji2.setVisibility(View.VISIBLE);

    // Only these four exact, case-sensitive names get a season code point; any other name, or
    // none, hides the view.
    switch (model.getName() == null ? "" : model.getName()) {
      case "Summer":
        holder.tvEmoji2.setText(Utils.getEmojiByUnicode(0x2600));
        break;
      case "Spring":
        holder.tvEmoji2.setText(Utils.getEmojiByUnicode(0x1F324));
        break;
      case "Fall":
        holder.tvEmoji2.setText(Utils.getEmojiByUnicode(0x1F327));
        break;
      case "Winter":
        holder.tvEmoji2.setText(Utils.getEmojiByUnicode(0x2603));
        break;
      default:
        holder.tvEmoji2.setVisibility(View.GONE);
        break;
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onActionListener != null) {
          // getAdapterPosition gives the row's position at click time, which can differ from the
          // bound position after items move.
          onActionListener.notify(model, holder.getAdapterPosition());
        } else {
          // Example: an unselected row with no listener becomes selected, and the rebind then
          // shows the check mark.
          model.isSelected = !model.isSelected;
          notifyItemChanged(position);
        }
      }
    });
  }


  @Override
  public int getItemCount() {
    return items.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_container)
    TextView textView;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.tv_emoji2)
    TextView tvEmoji2;
    @BindView(R.id.linear_outer)
    LinearLayout linearLayout;

    /**
     * ButterKnife.bind finds the matching ViewHolder_ViewBinding class and runs it; an exception
     * is printed and the holder is still created.
     */
    public ViewHolder(View itemView) {
      super(itemView);
      try {
        ButterKnife.bind(this, itemView);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
