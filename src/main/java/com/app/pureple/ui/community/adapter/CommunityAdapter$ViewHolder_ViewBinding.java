/*
 * Fills the view fields of a CommunityAdapter.ViewHolder with the nine views of one community row,
 * each looked up by id and type in the row's root view. unbind() sets all of those fields back to
 * null and throws if it is called again.
 */
package com.app.pureple.ui.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.pureple.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommunityAdapter$ViewHolder_ViewBinding implements Unbinder
{
  private CommunityAdapter.ViewHolder target;

  /**
   * Fails with an exception that names the field if any of the nine ids is missing from the row
   * layout or has a different view type; no click listeners are set here.
   */
  public CommunityAdapter$ViewHolder_ViewBinding( CommunityAdapter.ViewHolder target, View source )
  {
    this.target = target;

    target.ivProfile = Utils.findRequiredViewAsType( source, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class );
    target.imageView = Utils.findRequiredViewAsType( source, R.id.iv_container, "field 'imageView'", ImageView.class );
    target.ivHeart = Utils.findRequiredViewAsType( source, R.id.iv_heart, "field 'ivHeart'", ImageView.class );
    target.tvSharer = Utils.findRequiredViewAsType( source, R.id.tv_sharer, "field 'tvSharer'", TextView.class );
    target.tvSharedFor = Utils.findRequiredViewAsType( source, R.id.tv_shared_for, "field 'tvSharedFor'", TextView.class );
    target.tvTime = Utils.findRequiredViewAsType( source, R.id.tv_time, "field 'tvTime'", TextView.class );
    target.tvLike = Utils.findRequiredViewAsType( source, R.id.tv_like_count, "field 'tvLike'", TextView.class );
    target.tvComment = Utils.findRequiredViewAsType( source, R.id.tv_comment_count, "field 'tvComment'", TextView.class );
    target.tvCreatedFor = Utils.findRequiredViewAsType( source, R.id.tv_created_for, "field 'tvCreatedFor'", TextView.class );
  }

  /**
   * Nulls all nine fields so the holder no longer references the row's views; because target is
   * reset first, a repeated call throws.
   */
  @Override
  public void unbind()
  {
    CommunityAdapter.ViewHolder target = this.target;
    if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;

    target.ivProfile = null;
    target.imageView = null;
    target.ivHeart = null;
    target.tvSharer = null;
    target.tvSharedFor = null;
    target.tvTime = null;
    target.tvLike = null;
    target.tvComment = null;
    target.tvCreatedFor = null;
  }
}
