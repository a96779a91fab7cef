/*
 * Connects FilterActivity to its layout. The constructor looks up both recycler views and the
 * Clear and Done views, failing if any is missing, and routes their clicks to onClickClear and
 * onClickDone. unbind undoes all of it and may run only once.
 */
package com.app.pureple.ui.filter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  private View tvClear;

  private View tvDone;

  public FilterActivity_ViewBinding(FilterActivity target) {
    // With no explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    target.recyclerFilter = Utils.findRequiredViewAsType(source, R.id.recycler_filter, "field 'recyclerFilter'", RecyclerView.class);
    target.recyclerSubFilter = Utils.findRequiredViewAsType(source, R.id.recycler_sub_filter, "field 'recyclerSubFilter'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClickClear'");
    tvClear = view;
    // ButterKnife's debouncing listener drops clicks that follow too quickly on another, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClickDone'");
    tvDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
  }

  @Override
  public void unbind() {
    FilterActivity target = this.target;
    // A second unbind throws because target was already set to null below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerFilter = null;
    target.recyclerSubFilter = null;

    tvClear.setOnClickListener(null);
    tvClear = null;
    tvDone.setOnClickListener(null);
    tvDone = null;
  }
}
