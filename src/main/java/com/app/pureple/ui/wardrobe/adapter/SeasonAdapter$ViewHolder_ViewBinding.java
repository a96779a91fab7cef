/*
 * Fills the tvName and linearLayout fields of a SeasonAdapter.ViewHolder from its item view;
 * unbind clears them.
 */
package com.app.pureple.ui.wardrobe.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pureple.R;

public class SeasonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeasonAdapter.ViewHolder target;

  /**
   * Uses the same ids as the DialogCategoryAdapter holder, since both adapters inflate the same
   * row layout.
   */
  public SeasonAdapter$ViewHolder_ViewBinding(SeasonAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvName'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_main, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SeasonAdapter.ViewHolder target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.linearLayout = null;
  }
}
