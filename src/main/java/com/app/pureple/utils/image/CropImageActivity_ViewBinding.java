/*
 * Wires a CropImageActivity's views to its fields and click handlers. The constructor looks up
 * each view by id, stores it on the activity and attaches debounced listeners, while unbind clears
 * those fields and listeners. Both the cancel button and the iv_left view call onClickCancel, and
 * the crop button calls onClickDone.
 */
package com.app.pureple.utils.image;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  private View cancelBtnView;

  private View cropBtnView;

  private View ivLeftView;

  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    View view;
     // findRequiredView throws if the id is absent, putting this description in its message.
     view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'tvCancel' and method 'onClickCancel'");
    target.tvCancel = Utils.castView(view, R.id.cancel_btn, "field 'tvCancel'", TextView.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_btn, "field 'tvCrop' and method 'onClickDone'");
    target.tvCrop = Utils.castView(view, R.id.crop_btn, "field 'tvCrop'", TextView.class);
    cropBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'cropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClickCancel'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    CropImageActivity target = this.target;
    // target is nulled right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvCrop = null;
    target.cropImageView = null;

    // The three view references are kept only so that their listeners can be removed here.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    cropBtnView.setOnClickListener(null);
    cropBtnView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
