/*
 * Wires OutfitDetailActivity's views and click handlers with ButterKnife. Each annotated field is
 * looked up in the source view and cast. Each clickable view gets a DebouncingOnClickListener that
 * calls the matching activity method. The clickable views are kept in fields so unbind can detach
 * their listeners. Construction must happen after the activity's content view is set, because a
 * required view that cannot be found makes the lookup throw.
 */
package com.app.pureple.ui.outfit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;
import com.zolad.zoominimageview.ZoomInImageView;

public class OutfitDetailActivity_ViewBinding implements Unbinder {
  private OutfitDetailActivity target;

  private View view2131231426;

  private View view2131231086;

  private View view2131231115;

  private View view2131231120;

  private View view2131231128;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public OutfitDetailActivity_ViewBinding(OutfitDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OutfitDetailActivity_ViewBinding(final OutfitDetailActivity target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_outfit, "field 'imageView'", ZoomInImageView.class);
    // One view serves as both the tvAddNotes field and the notes click target. The quoted text
    // names both in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_add_notes, "field 'tvAddNotes' and method 'onClickNotes'");
    target.tvAddNotes = Utils.castView(view, R.id.tv_add_notes, "field 'tvAddNotes'", TextView.class);
    view2131231426 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotes();
      }
    });
    target.tvOccasionList = Utils.findRequiredViewAsType(source, R.id.tv_occasions_list, "field 'tvOccasionList'", TextView.class);
    target.tvSeasonList = Utils.findRequiredViewAsType(source, R.id.tv_seasons_list, "field 'tvSeasonList'", TextView.class);
    target.tv_calendar = Utils.findRequiredViewAsType(source, R.id.tv_calendar, "field 'tv_calendar'", TextView.class);
    target.tv_notes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tv_notes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClickLeft'");
    view2131231086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_delete, "method 'onClickDelete'");
    view2131231115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_occasion, "method 'onClickOccasion'");
    view2131231120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOccasion();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_season, "method 'onClickSeason'");
    view2131231128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeason();
      }
    });
  }

  /**
   * Calling unbind a second time throws, because target is cleared on the first call. Afterwards
   * the activity's view fields are null and the five click views have no listeners.
   */
  @Override
  public void unbind() {
    OutfitDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvAddNotes = null;
    target.tvOccasionList = null;
    target.tvSeasonList = null;
    target.tv_calendar = null;
    target.tv_notes = null;

    view2131231426.setOnClickListener(null);
    view2131231426 = null;
    view2131231086.setOnClickListener(null);
    view2131231086 = null;
    view2131231115.setOnClickListener(null);
    view2131231115 = null;
    view2131231120.setOnClickListener(null);
    view2131231120 = null;
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
  }
}
