/*
 * Assigns AtlasViewPagerActivity's image, caption and counter fields to views looked up by id, and
 * sets them back to null on unbind.
 */
package com.taldevo.yntvapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldevo.yntvapp.R;

public class AtlasViewPagerActivity_ViewBinding implements Unbinder {
  private AtlasViewPagerActivity target;

  public AtlasViewPagerActivity_ViewBinding(AtlasViewPagerActivity target) {
    // Looks the views up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AtlasViewPagerActivity_ViewBinding(AtlasViewPagerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type; the quoted string
    // names the field in that error.
    target.atlasLayoutIv = Utils.findRequiredViewAsType(source, R.id.atlas_layout_iv, "field 'atlasLayoutIv'", ImageView.class);
    target.atlasLayoutTv = Utils.findRequiredViewAsType(source, R.id.atlas_layout_tv, "field 'atlasLayoutTv'", TextView.class);
    target.atlasLayoutTvNumber = Utils.findRequiredViewAsType(source, R.id.atlas_layout_tv_number    , "field 'atlasLayoutTvNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    AtlasViewPagerActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.atlasLayoutIv = null;
    target.atlasLayoutTv = null;
    target.atlasLayoutTvNumber = null;
  }
}
