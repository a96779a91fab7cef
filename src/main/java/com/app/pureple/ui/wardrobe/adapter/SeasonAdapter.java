/*
 * Shows FilterModel seasons as a toggle list in the shared category row layout. Each row shows the
 * name, with a code point in front for the four season names, on a background chosen by
 * isSelected. A click flips that model's isSelected in place and redraws the row, so the selection
 * lives in the model objects of the list passed in.
 */
package com.app.pureple.ui.wardrobe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.pureple.R;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.utils.Utils;

import java.util.List;

public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.ViewHolder> {
  private Context context;
  private List<FilterModel> items;

  public SeasonAdapter(Context context, List<FilterModel> items) {
    this.items = items;
    this.context = context;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_category_new, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final FilterModel model = items.get(position);
    if (model.getName() != null) {
      // Text set here is replaced by the switch below in every case.
      holder.tvName.setText(model.getName());
    }
    // The four exact season names get a code point and a space in front of the name; other names
    // are shown unchanged, and no name shows as empty.
    switch (model.getName() == null ? "" : model.getName()) {
      case "Summer":
        // Example: "Summer" shows the code point, a space, then "Summer"; "summer" falls to
        // default and is shown unchanged.
        holder.tvName.setText(Utils.getEmojiByUnicode(0x2600) + " " + model.getName());
        break;
      case "Spring":
        holder.tvName.setText(Utils.getEmojiByUnicode(0x1F324) + " " + model.getName());
        break;
      case "Fall":
        holder.tvName.setText(Utils.getEmojiByUnicode(0x1F327) + " " + model.getName());
        break;
      case "Winter":
        holder.tvName.setText(Utils.getEmojiByUnicode(0x2603) + " " + model.getName());
        break;
      default:
        holder.tvName.setText(model.getName());
        break;
    }

    // Set on every bind so a recycled holder does not keep the previous row's background.
    if (model.isSelected) {
      holder.tvName.setBackground(context.getResources().getDrawable(R.drawable.background_tv_selected));
    } else {
      holder.tvName.setBackground(context.getResources().getDrawable(R.drawable.background_tv_unselected));
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Example: tapping a selected row clears its flag and the redraw shows the unselected
        // background; position is the one captured at bind time.
        model.isSelected = !model.isSelected;
        notifyItemChanged(position);
      }
    });
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_category_name)
    TextView tvName;
    @BindView(R.id.linear_main)
    LinearLayout linearLayout;

    /**
     * ButterKnife.bind runs SeasonAdapter$ViewHolder_ViewBinding for this holder; a failure is
     * only printed.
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
