/*
 * Connects SearchImageActivity to its layout. It looks up the recycler view and search field,
 * failing if either is missing, and sends debounced Done clicks to onClickDone. unbind sets those
 * fields and the click listener to null, and throws if called a second time.
 */
package com.app.pureple.ui.filter;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;

public class SearchImageActivity_ViewBinding implements Unbinder {
  private SearchImageActivity target;

  private View tvDone;

  public SearchImageActivity_ViewBinding(SearchImageActivity target) {
    // With no root given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchImageActivity_ViewBinding(final SearchImageActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_search, "field 'recyclerView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    View view;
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
    SearchImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.etSearch = null;

    // Removing the listener drops the Done view's reference to the activity, which the anonymous
    // click class holds.
    tvDone.setOnClickListener(null);
    tvDone = null;
  }
}
