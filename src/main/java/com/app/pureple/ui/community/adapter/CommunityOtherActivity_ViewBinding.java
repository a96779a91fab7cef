/*
 * Binds a CommunityOtherActivity to its layout with ButterKnife: it stores the swipe-refresh
 * layout and the community list in activity fields and wires five clickable views to the
 * activity's left, style-other, style-me, other-design-for-me and community-share methods. Each
 * clicked view is kept here so that unbind() can remove its listener. The binding must be created
 * once the content view is set and unbound only once.
 */
package com.app.pureple.ui.community.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pureple.R;

public class CommunityOtherActivity_ViewBinding implements Unbinder
{
  /**
   * Bound activity; set to null on unbind(), which is how a repeated unbind() is rejected.
   */
  private CommunityOtherActivity target;

  /**
   * These five fields exist only so that unbind() can reach the clicked views again.
   */
  private View view7f08016e;

  private View view7f08031b;

  private View view7f08031a;

  private View view7f0802fc;

  private View view7f0802d5;

  /**
   * Searches the window's decor view, so the activity's content must already be set.
   */
  public CommunityOtherActivity_ViewBinding( CommunityOtherActivity target )
  {
    this( target, target.getWindow().getDecorView() );
  }

  /**
   * A missing id or a wrong view type makes the lookup throw, with the quoted description naming
   * the field or method.
   */
  public CommunityOtherActivity_ViewBinding( final CommunityOtherActivity target, View source )
  {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType( source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class );
    target.recyclerView = Utils.findRequiredViewAsType( source, R.id.recycler_community, "field 'recyclerView'", RecyclerView.class );
    // The click views are not stored on the activity; only their listeners matter.
    view = Utils.findRequiredView( source, R.id.iv_left, "method 'onClickLeft'" );
    view7f08016e = view;
    // The debouncing listener ignores a click that arrives while another debounced click is still
    // being handled, which prevents double taps from firing twice.
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.onClickLeft();
      }
    } );
    // The two style tabs each call their own activity method; which one is active is left to the
    // activity.
    view = Utils.findRequiredView( source, R.id.tv_style_other, "method 'onClickStyleOther'" );
    view7f08031b = view;
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.onClickStyleOther();
      }
    } );
    view = Utils.findRequiredView( source, R.id.tv_style_me, "method 'onClickStyleMe'" );
    view7f08031a = view;
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.onClickStyleMe();
      }
    } );
    view = Utils.findRequiredView( source, R.id.tv_other_design_for_me, "method 'onClickOtherDesignForMe'" );
    view7f0802fc = view;
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.onClickOtherDesignForMe();
      }
    } );
    view = Utils.findRequiredView( source, R.id.tv_community_share, "method 'onClickCommunityShare'" );
    view7f0802d5 = view;
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.onClickCommunityShare();
      }
    } );
  }

  /**
   * Clears both activity fields and detaches all five listeners; because target is reset first, a
   * second call throws.
   */
  @Override
  public void unbind()
  {
    CommunityOtherActivity target = this.target;
    if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    // Listeners are removed because each one captures the activity and would otherwise keep it
    // reachable through its view.
    view7f08016e.setOnClickListener( null );
    view7f08016e = null;
    view7f08031b.setOnClickListener( null );
    view7f08031b = null;
    view7f08031a.setOnClickListener( null );
    view7f08031a = null;
    view7f0802fc.setOnClickListener( null );
    view7f0802fc = null;
    view7f0802d5.setOnClickListener( null );
    view7f0802d5 = null;
  }
}
