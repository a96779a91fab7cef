/*
 * Connects an InnerTinderAdapter.ViewHolder to its inflated card. The constructor finds the image
 * view and the recycle icon by id and stores both in the holder. unbind later clears both fields
 * and may run only once.
 */
package com.app.pureple.ui.tinder.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pureple.R;

public class InnerTinderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InnerTinderAdapter.ViewHolder target;

  public InnerTinderAdapter$ViewHolder_ViewBinding(InnerTinderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'imageView'", ImageView.class);
    target.ivRecycle = Utils.findRequiredViewAsType(source, R.id.iv_recycle, "field 'ivRecycle'", ImageView.class);
  }

  @Override
  public void unbind() {
    InnerTinderAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.ivRecycle = null;
  }
}
