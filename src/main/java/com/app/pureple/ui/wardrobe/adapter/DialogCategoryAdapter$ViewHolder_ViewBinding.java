/*
 * Fills the tvName and linearLayout fields of a DialogCategoryAdapter.ViewHolder from its item
 * view, and unbind sets both back to null.
 */
package com.app.pureple.ui.wardrobe.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pureple.R;

public class DialogCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialogCategoryAdapter.ViewHolder target;

  /**
   * Either lookup throws if its id is missing under source or the view has another class.
   */
  public DialogCategoryAdapter$ViewHolder_ViewBinding(DialogCategoryAdapter.ViewHolder target,
                                                      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvName'",
      TextView.class
    );
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_main, "field 'linearLayout'",
      LinearLayout.class
    );
  }

  @Override
  public void unbind() {
    DialogCategoryAdapter.ViewHolder target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");

    }
    this.target = null;


    target.tvName = null;
    target.linearLayout = null;
  }
}
