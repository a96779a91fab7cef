/*
 * Connects a CommunityFragment to its inflated layout. The constructor finds three views and
 * stores them in the fragment's fields, gives each of eight views a click listener that calls the
 * matching fragment handler, and copies four error strings from resources. The clicked views are
 * kept in fields only so unbind can detach their listeners later. unbind may run once: it clears
 * the fragment's view fields and the listeners, and leaves the strings set.
 */
package com.app.pureple.ui.community;

import android.content.res.Resources;
import android.view.View;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;

/**
 * Binds the community feed, its refresh layout and scroll view, the buttons and floating buttons, and the
 * account error messages; unbind undoes the views.
 */
public class CommunityFragment_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, which marks the binding as cleared.
   */
  private CommunityFragment target;

  private View onClickSearchView;

  private View onClickStyleOtherView;

  private View onClickStyleMeView;

  private View onClickOtherDesignForMeView;

  private View onClickCommunityShareView;

  private View onClickMessageView;

  private View onClickInfoView;

  private View onClickTopDesignersView;

  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    // One local variable is reused for every clickable view. Its value is copied into a field each
    // time, so it can be reached again at unbind.
    View view;
    // The required lookups fail with an error that includes the description string when the id is
    // missing from the layout or has another type. This makes a layout mismatch show up at bind
    // time rather than as a null later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_community, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.fab_search, "method 'onClickSearch'");
    onClickSearchView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    // The view is paired with its handler by id: tv_request_style calls onClickStyleOther, and
    // tv_style_other calls onClickOtherDesignForMe, as written.
    view = Utils.findRequiredView(source, R.id.tv_request_style, "method 'onClickStyleOther'");
    onClickStyleOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStyleOther();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_style_me, "method 'onClickStyleMe'");
    onClickStyleMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStyleMe();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_style_other, "method 'onClickOtherDesignForMe'");
    onClickOtherDesignForMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOtherDesignForMe();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shared_collage, "method 'onClickCommunityShare'");
    onClickCommunityShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommunityShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_message, "method 'onClickMessage'");
    onClickMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_info, "method 'onClickInfo'");
    onClickInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_designers, "method 'onClickTopDesigners'");
    onClickTopDesignersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopDesigners();
      }
    });

    // The strings are read once, at bind time, from the resources of the layout's context.
    Resources res = source.getContext().getResources();
    target.errorEmailPassUsername = res.getString(R.string.error_email_pass_user_name);
    target.errorEmailPassword = res.getString(R.string.error_email_password);
    target.errorEmail = res.getString(R.string.error_email);
    target.errorValidEmail = res.getString(R.string.error_valid_email);
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    // A second unbind throws instead of failing with a NullPointerException on the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views after its layout is gone.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;

    // Listeners are removed so views that outlive the screen do not keep it reachable.
    onClickSearchView.setOnClickListener(null);
    onClickSearchView = null;
    onClickStyleOtherView.setOnClickListener(null);
    onClickStyleOtherView = null;
    onClickStyleMeView.setOnClickListener(null);
    onClickStyleMeView = null;
    onClickOtherDesignForMeView.setOnClickListener(null);
    onClickOtherDesignForMeView = null;
    onClickCommunityShareView.setOnClickListener(null);
    onClickCommunityShareView = null;
    onClickMessageView.setOnClickListener(null);
    onClickMessageView = null;
    onClickInfoView.setOnClickListener(null);
    onClickInfoView = null;
    onClickTopDesignersView.setOnClickListener(null);
    onClickTopDesignersView = null;
  }
}
