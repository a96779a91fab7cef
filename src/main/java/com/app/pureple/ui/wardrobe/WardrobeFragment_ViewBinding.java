/*
 * Wires WardrobeFragment to its inflated layout. The constructor stores the wardrobe RecyclerView
 * in the fragment and routes taps on the filter text, info icon and camera icon to onClickFilter,
 * onClickInfo and onClickCamera. The three tapped views are kept so unbind can remove their
 * listeners, and unbind may run only once.
 */
package com.app.pureple.ui.wardrobe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;

public class WardrobeFragment_ViewBinding implements Unbinder {
  private WardrobeFragment target;

  /**
   * This field and the two below are held only so that unbind can detach their listeners again.
   */
  private View filterView;

  private View infoView;

  private View cameraView;

  public WardrobeFragment_ViewBinding(final WardrobeFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_wardrobe, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_filter, "method 'onClickFilter'");
    filterView = view;
    // The debouncing listener lets a quick double tap reach the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_info, "method 'onClickInfo'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "method 'onClickCamera'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The camera tap goes to onClickCamera, not directly to any permission check.
        target.onClickCamera();
      }
    });
  }

  @Override
  public void unbind() {
    WardrobeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw.
    this.target = null;

    // Clearing the field keeps the fragment from holding the old RecyclerView once its view is
    // gone.
    target.recyclerView = null;

    filterView.setOnClickListener(null);
    filterView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
  }
}
