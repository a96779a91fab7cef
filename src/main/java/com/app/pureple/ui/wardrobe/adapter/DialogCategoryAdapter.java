/*
 * Shows WardrobeModel entries as a list of names, each with a selected or unselected background
 * taken from the model's isSelected flag. Every click goes to the listener with the model and its
 * current adapter position. The adapter itself never changes selection, so a new look needs the
 * caller to update the flag and refresh the row.
 */
package com.app.pureple.ui.wardrobe.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.pureple.R;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.utils.listeners.OnActionListener;

import java.util.List;

public class DialogCategoryAdapter extends RecyclerView.Adapter<DialogCategoryAdapter.ViewHolder> {
  private Context context;
  private List<WardrobeModel> items;
  private OnActionListener<WardrobeModel> onActionListener;

  public DialogCategoryAdapter(Context context, List<WardrobeModel> items, OnActionListener<WardrobeModel> onActionListener) {
    this.items = items;
    this.context = context;
    this.onActionListener = onActionListener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Uses the same row layout as SeasonAdapter.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_category_new, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final WardrobeModel model = items.get(position);
    if (model.getName() != null) {
      holder.tvName.setText(model.getName());
      Typeface typeface;
      // The match ignores case, so "Cancel" or "CANCEL" is drawn in the bold font and every other
      // name in the regular one; the font file is loaded from assets on each bind.
      if (model.getName().equalsIgnoreCase("cancel")) {
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
      } else {
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
      }
      holder.tvName.setTypeface(typeface);
    }
    // Both branches set a background, so a recycled holder never keeps the previous row's look.
    if (model.isSelected) {
      holder.tvName.setBackground(context.getResources().getDrawable(R.drawable.background_tv_selected));
    } else {
      holder.tvName.setBackground(context.getResources().getDrawable(R.drawable.background_tv_unselected));
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onActionListener.notify(model, holder.getAdapterPosition());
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
     * A binding failure is printed and the holder is still returned.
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
