/*
 * Connects an OutfitFragment to its inflated layout. The constructor looks up the list and label
 * views and routes four taps to the fragment's handler methods, and unbind reverses all of that.
 * The views that carry listeners are remembered in fields so unbind can detach them. unbind may
 * run only once, and afterwards the fragment's view fields are null.
 */
package com.app.pureple.ui.outfit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;

/**
 * Binds the outfit list and the filter, create, Style Me and info taps, and undoes all of them on
 * unbind.
 */
public class OutfitFragment_ViewBinding implements Unbinder {
  private OutfitFragment target;

  /**
   * Kept only so unbind can remove the listener set on it; the same holds for the three fields
   * below.
   */
  private View filterView;

  private View createView;

  private View styleMeView;

  private View infoView;

  public OutfitFragment_ViewBinding(final OutfitFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent
    // under source or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_outfit, "field 'recyclerView'", RecyclerView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onClickFilter'");
    filterView = view;
    // DebouncingOnClickListener drops further clicks until a re-enable it posts to the main thread
    // has run, so a quick double tap calls onClickFilter once; the other three handlers behave the
    // same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_create, "method 'onClickCreate'");
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_style_me, "method 'onClickStyleMe'");
    styleMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStyleMe();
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
  }

  @Override
  public void unbind() {
    OutfitFragment target = this.target;
    // A second unbind throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment must not use these fields after unbind, since they are null from here on.
    target.recyclerView = null;
    target.tvSelect = null;

    filterView.setOnClickListener(null);
    filterView = null;
    createView.setOnClickListener(null);
    createView = null;
    styleMeView.setOnClickListener(null);
    styleMeView = null;
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
