/*
 * Butter Knife binding for InfoDetailActivity. The constructor finds the title TextView and the
 * WebView under the given root, by default the window's decor view, and stores them in the
 * target's fields. unbind nulls them again; it may run only once, and a second call throws.
 */
package com.taldevo.yntvapp.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldevo.yntvapp.R;

public class InfoDetailActivity_ViewBinding implements Unbinder {
  private InfoDetailActivity target;

  public InfoDetailActivity_ViewBinding(InfoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfoDetailActivity_ViewBinding(InfoDetailActivity target, View source) {
    this.target = target;

    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'infoTitle'", TextView.class);
    target.infoDetail = Utils.findRequiredViewAsType(source, R.id.info_detail, "field 'infoDetail'", WebView.class);
  }

  @Override
  public void unbind() {
    InfoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTitle = null;
    target.infoDetail = null;
  }
}
