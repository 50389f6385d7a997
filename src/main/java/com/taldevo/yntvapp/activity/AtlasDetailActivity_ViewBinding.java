/*
 * Fills AtlasDetailActivity's four @BindView fields by looking up each id in a view tree and
 * clears them on unbind. findRequiredViewAsType throws when an id is absent or has another type,
 * naming the field from its message string.
 */
package com.taldevo.yntvapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldevo.yntvapp.R;

public class AtlasDetailActivity_ViewBinding implements Unbinder {
  private AtlasDetailActivity target;

  /**
   * Searches the window's decor view, so the layout must be set before binding.
   */
  public AtlasDetailActivity_ViewBinding(AtlasDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtlasDetailActivity_ViewBinding(AtlasDetailActivity target, View source) {
    this.target = target;

    target.titlePic = Utils.findRequiredViewAsType(source, R.id.titlePic, "field 'titlePic'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.synopsis = Utils.findRequiredViewAsType(source, R.id.synopsis, "field 'synopsis'", TextView.class);
    target.bottomRv = Utils.findRequiredViewAsType(source, R.id.bottom_rv, "field 'bottomRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AtlasDetailActivity target = this.target;
    // A second unbind throws, since the first has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlePic = null;
    target.title = null;
    target.synopsis = null;
    target.bottomRv = null;
  }
}
