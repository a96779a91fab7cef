/*
 * Fills the four view fields of an ActionAdapter.ViewHolder from its item view and clears them
 * again; unbind undoes the constructor field by field.
 */
package com.app.pureple.ui.wardrobe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pureple.R;

public class ActionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActionAdapter.ViewHolder target;

  /**
   * Each lookup throws if the id is missing under source or the view has another class, and the
   * quoted field name is used in that error message.
   */
  public ActionAdapter$ViewHolder_ViewBinding(ActionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_container, "field 'textView'", TextView.class);
    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    target.tvEmoji2 = Utils.findRequiredViewAsType(source, R.id.tv_emoji2, "field 'tvEmoji2'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_outer, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActionAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.ivEmoji = null;
    target.tvEmoji2 = null;
    target.linearLayout = null;
  }
}
