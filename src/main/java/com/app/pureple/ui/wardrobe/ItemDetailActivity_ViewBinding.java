/*
 * Binds ItemDetailActivity to its layout. The constructor finds each text field and the
 * item-detail RecyclerView by id and stores it in the activity. It then attaches debounced click
 * listeners that call the matching onClick method: the add-notes text, the back arrow, the
 * add-images and delete rows, and each attribute row from price to private. The views given
 * listeners are also kept in this binding's own fields. unbind may run once; it nulls the
 * activity's fields and then removes every listener.
 */
package com.app.pureple.ui.wardrobe;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;

public class ItemDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as cleared.
   */
  private ItemDetailActivity target;

  /**
   * This field and the fifteen below hold the views given click listeners, only so that unbind can
   * remove them; the activity itself has no reference to them.
   */
  private View addNotesView;

  private View leftView;

  private View addImagesView;

  private View deleteView;

  private View priceView;

  private View occasionView;

  private View seasonView;

  private View categoriesView;

  private View colorView;

  private View brandView;

  private View sizeView;

  private View locationView;

  private View materialView;

  private View statusView;

  private View patternView;

  private View privateView;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set when
   * this runs, or the first required lookup throws.
   */
  public ItemDetailActivity_ViewBinding(ItemDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is missing from source or a view has the wrong type, the
   * constructor throws, and the fields after the failing one stay unset.
   */
  public ItemDetailActivity_ViewBinding(final ItemDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so it can be both stored and given a listener.
    View view;
    // tvPrize is bound to the price-emoji view, while tvPrice further down is bound to tv_price;
    // the two are different views.
    target.tvPrize = Utils.findRequiredViewAsType(source, R.id.tv_price_emoji, "field 'tvPrize'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.tvPriceWare = Utils.findRequiredViewAsType(source, R.id.tv_price_ware, "field 'tvPriceWare'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_private = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'tv_private'", TextView.class);
    target.tv_pattern = Utils.findRequiredViewAsType(source, R.id.tv_pattern, "field 'tv_pattern'", TextView.class);
    target.tv_calendar = Utils.findRequiredViewAsType(source, R.id.tv_calendar, "field 'tv_calendar'", TextView.class);
    target.tv_notes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tv_notes'", TextView.class);
    target.tv_material = Utils.findRequiredViewAsType(source, R.id.tv_material, "field 'tv_material'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_item_detail, "field 'recyclerView'", RecyclerView.class);
    // tv_add_notes is the one view that is both an activity field and a click target, so it is
    // found once, cast separately and shared by both.
    view = Utils.findRequiredView(source, R.id.tv_add_notes, "field 'tvAddNotes' and method 'onClickNotes'");
    target.tvAddNotes = Utils.castView(view, R.id.tv_add_notes, "field 'tvAddNotes'", TextView.class);
    addNotesView = view;
    // DebouncingOnClickListener ignores further taps on any debounced view until a runnable it
    // posts re-enables them, so a fast double tap calls onClickNotes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotes();
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.tvIsPrivate = Utils.findRequiredViewAsType(source, R.id.tv_is_private, "field 'tvIsPrivate'", TextView.class);
    target.tvOccasionList = Utils.findRequiredViewAsType(source, R.id.tv_occasions_list, "field 'tvOccasionList'", TextView.class);
    target.tvSeasonList = Utils.findRequiredViewAsType(source, R.id.tv_seasons_list, "field 'tvSeasonList'", TextView.class);
    target.tvCategoryList = Utils.findRequiredViewAsType(source, R.id.tv_category_list, "field 'tvCategoryList'", TextView.class);
    target.tvSizeList = Utils.findRequiredViewAsType(source, R.id.tv_size_list, "field 'tvSizeList'", TextView.class);
    target.tvColorList = Utils.findRequiredViewAsType(source, R.id.tv_color_list, "field 'tvColorList'", TextView.class);
    target.tvBrandList = Utils.findRequiredViewAsType(source, R.id.tv_brand_list, "field 'tvBrandList'", TextView.class);
    target.tvLocationList = Utils.findRequiredViewAsType(source, R.id.tv_location_list, "field 'tvLocationList'", TextView.class);
    target.tvMaterialList = Utils.findRequiredViewAsType(source, R.id.tv_material_list, "field 'tvMaterialList'", TextView.class);
    target.tvStatusList = Utils.findRequiredViewAsType(source, R.id.tv_status_list, "field 'tvStatusList'", TextView.class);
    target.tvPatternList = Utils.findRequiredViewAsType(source, R.id.tv_pattern_list, "field 'tvPatternList'", TextView.class);
    // The back arrow and the rows below are click targets only; the activity has no field for
    // them, so only this binding's fields reference them.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClickLeft'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    // onClickAddAdditionalImages takes no argument; the tapped view passed to doClick is dropped,
    // as it is for every listener here.
    view = Utils.findRequiredView(source, R.id.layout_add_images, "method 'onClickAddAdditionalImages'");
    addImagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddAdditionalImages();
      }
    });
    // Delete goes through the same debounce, so a double tap on the row triggers a single
    // onClickDelete.
    view = Utils.findRequiredView(source, R.id.layout_delete, "method 'onClickDelete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    // From here each attribute row gets its own handler, one row id to one method, with the status
    // row calling onClickStatuses.
    view = Utils.findRequiredView(source, R.id.layout_price, "method 'onClickPrice'");
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_occasion, "method 'onClickOccasion'");
    occasionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOccasion();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_season, "method 'onClickSeason'");
    seasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeason();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_categories, "method 'onClickCategories'");
    categoriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCategories();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_color, "method 'onClickColor'");
    colorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_brand, "method 'onClickBrand'");
    brandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBrand();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_size, "method 'onClickSize'");
    sizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_location, "method 'onClickLocation'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_material, "method 'onClickMaterial'");
    materialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMaterial();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_status, "method 'onClickStatuses'");
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStatuses();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pattern, "method 'onClickPattern'");
    patternView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPattern();
      }
    });
    // The private row is the last listener attached, and unbind detaches the listeners in this
    // same order.
    view = Utils.findRequiredView(source, R.id.layout_private, "method 'onClickPrivate'");
    privateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivate();
      }
    });
  }

  /**
   * Must run at most once and only after the constructor has completed, since it calls
   * setOnClickListener on every stored view.
   */
  @Override
  public void unbind() {
    ItemDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before anything else, so a second call throws rather than touching views
    // that were already nulled.
    this.target = null;

    // Nulling the activity's fields stops it from holding the old views after its layout is torn
    // down.
    target.tvPrize = null;
    target.tvBrand = null;
    target.tvPriceWare = null;
    target.tvLocation = null;
    target.tv_status = null;
    target.tv_private = null;
    target.tv_pattern = null;
    target.tv_calendar = null;
    target.tv_notes = null;
    target.tv_material = null;
    target.recyclerView = null;
    target.tvAddNotes = null;
    target.tvPrice = null;
    target.tvItemCount = null;
    target.tvIsPrivate = null;
    target.tvOccasionList = null;
    target.tvSeasonList = null;
    target.tvCategoryList = null;
    target.tvSizeList = null;
    target.tvColorList = null;
    target.tvBrandList = null;
    target.tvLocationList = null;
    target.tvMaterialList = null;
    target.tvStatusList = null;
    target.tvPatternList = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures target.
    addNotesView.setOnClickListener(null);
    addNotesView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    addImagesView.setOnClickListener(null);
    addImagesView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    occasionView.setOnClickListener(null);
    occasionView = null;
    seasonView.setOnClickListener(null);
    seasonView = null;
    categoriesView.setOnClickListener(null);
    categoriesView = null;
    colorView.setOnClickListener(null);
    colorView = null;
    brandView.setOnClickListener(null);
    brandView = null;
    sizeView.setOnClickListener(null);
    sizeView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    materialView.setOnClickListener(null);
    materialView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    patternView.setOnClickListener(null);
    patternView = null;
    // Closing pair for the private row; after this the binding holds no views.
    privateView.setOnClickListener(null);
    privateView = null;
  }
}
