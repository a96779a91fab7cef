/*
 * Connects a CreateCollageForOtherActivity to its layout through ButterKnife: the constructor
 * looks up three views into the activity's fields and attaches click handlers to four views that
 * call the activity's filter-icon, filter, cancel and save methods. Each clickable view is also
 * kept in a field of this object, so that unbind() can later detach its listener. The binding must
 * be created after the activity's content view exists and be unbound once.
 */
package com.app.pureple.ui.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;

public class CreateCollageForOtherActivity_ViewBinding implements Unbinder
{
  /**
   * Activity being bound; set to null by unbind(), which is how a second unbind() call is
   * detected.
   */
  private CreateCollageForOtherActivity target;

  /**
   * The four view fields hold the clicked views only so that unbind() can remove their listeners.
   */
  private View view7f0802e4;

  private View view7f0802e3;

  private View view7f0802cb;

  private View view7f08030d;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run or
   * the required lookups fail.
   */
  public CreateCollageForOtherActivity_ViewBinding( CreateCollageForOtherActivity target )
  {
    this( target, target.getWindow().getDecorView() );
  }

  /**
   * Each required lookup fails with an exception carrying the quoted field or method description
   * if the id is missing or the view has the wrong type.
   */
  public CreateCollageForOtherActivity_ViewBinding( final CreateCollageForOtherActivity target, View source )
  {
    this.target = target;

    View view;
    target.mPhotoLayout = Utils.findRequiredViewAsType( source, R.id.photoLayout, "field 'mPhotoLayout'", ViewGroup.class );
    target.recyclerView = Utils.findRequiredViewAsType( source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class );
    // The filter icon is both stored in a field and made clickable, so it is found once and then
    // cast to TextView.
    view = Utils.findRequiredView( source, R.id.tv_filter_icon, "field 'tvFilterIcon' and method 'onClickFilterIcon'" );
    target.tvFilterIcon = Utils.castView( view, R.id.tv_filter_icon, "field 'tvFilterIcon'", TextView.class );
    view7f0802e4 = view;
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.onClickFilterIcon();
      }
    } );
    // The filter, cancel and save views are only wired to methods and are not stored on the
    // activity.
    view = Utils.findRequiredView( source, R.id.tv_filter, "method 'onClickFilter'" );
    view7f0802e3 = view;
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.onClickFilter();
      }
    } );
    view = Utils.findRequiredView( source, R.id.tv_cancel, "method 'onClickCancel'" );
    view7f0802cb = view;
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.onClickCancel();
      }
    } );
    view = Utils.findRequiredView( source, R.id.tv_save, "method 'onClick'" );
    view7f08030d = view;
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.onClick();
      }
    } );
  }

  /**
   * Clears the activity's bound fields and removes every click listener, which breaks the
   * view-to-listener-to-activity reference chain; a second call throws.
   */
  @Override
  public void unbind()
  {
    CreateCollageForOtherActivity target = this.target;
    if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;

    target.mPhotoLayout = null;
    target.recyclerView = null;
    target.tvFilterIcon = null;

    // Removing the listeners before dropping the stored views is required, because the anonymous
    // listeners capture the activity.
    view7f0802e4.setOnClickListener( null );
    view7f0802e4 = null;
    view7f0802e3.setOnClickListener( null );
    view7f0802e3 = null;
    view7f0802cb.setOnClickListener( null );
    view7f0802cb = null;
    view7f08030d.setOnClickListener( null );
    view7f08030d = null;
  }
}
