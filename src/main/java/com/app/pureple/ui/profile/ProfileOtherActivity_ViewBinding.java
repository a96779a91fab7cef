/*
 * Connects a ProfileOtherActivity to its views. The constructor sets seven view fields, seven tap
 * handlers and four error strings, and unbind clears the fields and detaches every listener. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set. unbind may run once.
 */
package com.app.pureple.ui.profile;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds another user's profile: picture, labels, the follow, message, outfit and shares taps, and the
 * account error messages; unbind undoes the views.
 */
public class ProfileOtherActivity_ViewBinding implements Unbinder {
  private ProfileOtherActivity target;

  /**
   * Each of these seven fields keeps a tapped view solely so unbind can remove its listener.
   */
  private View onClickLeftView;

  private View onClickCreateOutfitView;

  private View onClickFollowView;

  private View onClickSendMessageView;

  private View onClickRequestOutfitView;

  private View onClickCommunitySharesView;

  private View onClickLayoutOtherDesignForMeView;

  public ProfileOtherActivity_ViewBinding(ProfileOtherActivity target) {
    // The decor view contains the content view, so this must run after setContentView, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are searched under source, so it must be the window's decor view or the activity's inflated root.
   */
  public ProfileOtherActivity_ViewBinding(final ProfileOtherActivity target, View source) {
    this.target = target;

    View view;
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_community_share, "field 'tvShare'", TextView.class);
    target.tvDesign = Utils.findRequiredViewAsType(source, R.id.tv_community_design, "field 'tvDesign'", TextView.class);
    // The back arrow, the request button and both community layouts are tap targets only and are
    // not assigned to activity fields.
    view = Utils.findRequiredView(source, R.id.iv_back_left, "method 'onClickLeft'");
    onClickLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener drops clicks until the re-enable it posts to the main thread has
      // run, so a rapid double tap reaches the handler once; every handler below works the same
      // way.
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    // Three tapped views are also exposed as fields. castView throws, naming the field, if the
    // view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_create_outfit, "field 'tvOutfit' and method 'onClickCreateOutfit'");
    target.tvOutfit = Utils.castView(view, R.id.tv_create_outfit, "field 'tvOutfit'", TextView.class);
    onClickCreateOutfitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateOutfit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow_status, "field 'tvFollowStatus' and method 'onClickFollow'");
    target.tvFollowStatus = Utils.castView(view, R.id.tv_follow_status, "field 'tvFollowStatus'", TextView.class);
    onClickFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_message, "field 'tvSend' and method 'onClickSendMessage'");
    target.tvSend = Utils.castView(view, R.id.tv_send_message, "field 'tvSend'", TextView.class);
    onClickSendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_request_outfit, "method 'onClickRequestOutfit'");
    onClickRequestOutfitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRequestOutfit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_community_share, "method 'onClickCommunityShares'");
    onClickCommunitySharesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommunityShares();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other_design_for_me, "method 'onClickLayoutOtherDesignForMe'");
    onClickLayoutOtherDesignForMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutOtherDesignForMe();
      }
    });

    // The four strings come from the source view's context resources and are read once.
    Resources res = source.getContext().getResources();
    target.errorEmail = res.getString(R.string.error_email);
    target.errorEmailPassUsername = res.getString(R.string.error_email_pass_user_name);
    target.errorEmailPassword = res.getString(R.string.error_email_password);
    target.errorValidEmail = res.getString(R.string.error_valid_email);
  }

  @Override
  public void unbind() {
    ProfileOtherActivity target = this.target;
    // A second unbind throws instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity must not use these fields after unbind.
    target.ivProfile = null;
    target.tvUserName = null;
    target.tvShare = null;
    target.tvDesign = null;
    target.tvOutfit = null;
    target.tvFollowStatus = null;
    target.tvSend = null;

    // Listeners are removed so views that outlive the screen do not keep it reachable.
    onClickLeftView.setOnClickListener(null);
    onClickLeftView = null;
    onClickCreateOutfitView.setOnClickListener(null);
    onClickCreateOutfitView = null;
    onClickFollowView.setOnClickListener(null);
    onClickFollowView = null;
    onClickSendMessageView.setOnClickListener(null);
    onClickSendMessageView = null;
    onClickRequestOutfitView.setOnClickListener(null);
    onClickRequestOutfitView = null;
    onClickCommunitySharesView.setOnClickListener(null);
    onClickCommunitySharesView = null;
    onClickLayoutOtherDesignForMeView.setOnClickListener(null);
    onClickLayoutOtherDesignForMeView = null;
  }
}
