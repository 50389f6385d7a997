/*
 * Binds the RelativeLayout with id activity_flash_rl into FlashActivity's activityFlashRl field
 * and nulls it again on unbind. The lookup fails if the view is missing or has another class.
 */
package com.taldevo.yntvapp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldevo.yntvapp.R;

public class FlashActivity_ViewBinding implements Unbinder {
  private FlashActivity target;

  public FlashActivity_ViewBinding(FlashActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FlashActivity_ViewBinding(FlashActivity target, View source) {
    this.target = target;

    target.activityFlashRl = Utils.findRequiredViewAsType(source, R.id.activity_flash_rl, "field 'activityFlashRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FlashActivity target = this.target;
    // Can be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityFlashRl = null;
  }
}
