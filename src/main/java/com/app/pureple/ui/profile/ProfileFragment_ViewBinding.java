/*
 * Connects a ProfileFragment to its inflated layout. The constructor assigns eleven view fields,
 * sends five taps to the fragment's handlers and loads four error strings from resources, and
 * unbind releases the views again. Three of the tapped views are also stored as fragment fields;
 * the two community buttons are reached only through their listeners. unbind may run once.
 */
package com.app.pureple.ui.profile;

import android.content.res.Resources;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the profile's labels, picture, share switch and subscription buttons, its taps and the account
 * error messages; unbind undoes the views.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Each of these five fields keeps a tapped view so unbind can remove its listener.
   */
  private View onClickLogOutView;

  private View onClickMessageView;

  private View onClickSwitchView;

  private View onClickMyCommunitySharesView;

  private View onClickCommunitySharesForMeView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
    target.tvCalendar = Utils.findRequiredViewAsType(source, R.id.tv_profile_calendar, "field 'tvCalendar'", TextView.class);
    target.tvList = Utils.findRequiredViewAsType(source, R.id.tv_profile_list, "field 'tvList'", TextView.class);
    target.tvWardrobe = Utils.findRequiredViewAsType(source, R.id.tv_profile_wardrobe, "field 'tvWardrobe'", TextView.class);
    // subscribePro, purchaseDetails and restorePurchase are bound as plain View, so the layout may
    // use any widget type for them.
    target.subscribePro = Utils.findRequiredViewAsType(source, R.id.subscribe_pro, "field 'subscribePro'", View.class);
    target.purchaseDetails = Utils.findRequiredViewAsType(source, R.id.show_purchase_details, "field 'purchaseDetails'", View.class);
    target.restorePurchase = Utils.findRequiredViewAsType(source, R.id.restore_purchase, "field 'restorePurchase'", View.class);
    // The same view serves as a field and as a click target. castView checks its type and throws,
    // naming the field, if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClickLogOut'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    onClickLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_profile_message, "field 'tvMessage' and method 'onClickMessage'");
    target.tvMessage = Utils.castView(view, R.id.tv_profile_message, "field 'tvMessage'", TextView.class);
    onClickMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMessage();
      }
    });
    // The click listener runs after CompoundButton has toggled the checked state, so onClickSwitch
    // sees the new value of isChecked.
    view = Utils.findRequiredView(source, R.id.switch_outfit, "field 'switchOutfit' and method 'onClickSwitch'");
    target.switchOutfit = Utils.castView(view, R.id.switch_outfit, "field 'switchOutfit'", Switch.class);
    onClickSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitch();
      }
    });
    // The community buttons are held only by this binding for unbind, never by the fragment.
    view = Utils.findRequiredView(source, R.id.btn_community_show, "method 'onClickMyCommunityShares'");
    onClickMyCommunitySharesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyCommunityShares();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_designed_by_me, "method 'onClickCommunitySharesForMe'");
    onClickCommunitySharesForMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommunitySharesForMe();
      }
    });

    // The strings are read from the source view's context once, at bind time.
    Resources res = source.getContext().getResources();
    target.errorEmailPassUsername = res.getString(R.string.error_email_pass_user_name);
    target.errorEmailPassword = res.getString(R.string.error_email_password);
    target.errorEmail = res.getString(R.string.error_email);
    target.errorValidEmail = res.getString(R.string.error_valid_email);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared below; the four error strings stay set.
    target.tvUserName = null;
    target.ivProfile = null;
    target.tvCalendar = null;
    target.tvList = null;
    target.tvWardrobe = null;
    target.subscribePro = null;
    target.purchaseDetails = null;
    target.restorePurchase = null;
    target.tvLogout = null;
    target.tvMessage = null;
    target.switchOutfit = null;

    // Listeners are removed so views that outlive the screen do not keep it reachable.
    onClickLogOutView.setOnClickListener(null);
    onClickLogOutView = null;
    onClickMessageView.setOnClickListener(null);
    onClickMessageView = null;
    onClickSwitchView.setOnClickListener(null);
    onClickSwitchView = null;
    onClickMyCommunitySharesView.setOnClickListener(null);
    onClickMyCommunitySharesView = null;
    onClickCommunitySharesForMeView.setOnClickListener(null);
    onClickCommunitySharesForMeView = null;
  }
}
