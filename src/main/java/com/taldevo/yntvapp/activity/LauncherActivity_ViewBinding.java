/*
 * Butter Knife binding for LauncherActivity. The two-argument constructor looks every view up by
 * id under a root view and writes it into the activity's fields; for the clickable views it also
 * keeps its own reference and attaches a listener. unbind undoes both. The required lookups throw
 * if an id is absent or the view has another type, so the layout and the activity's field types
 * must change together.
 */
package com.taldevo.yntvapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.widget.view.MarqueeTextView;

/**
 * Binds the home screen's views into the target's fields. The nine buttons and the notice bar share
 * one handler, target.onViewClicked.
 */
public class LauncherActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and a null here is how a second
   * unbind is recognised and refused.
   */
  private LauncherActivity target;

  /**
   * Each bt*BoundView keeps the clickable view itself, so unbind can still reach it to remove the
   * listener after the activity's matching field has been nulled.
   */
  private View bt1BoundView;

  private View bt2BoundView;

  private View bt3BoundView;

  private View bt4BoundView;

  private View bt5BoundView;

  private View bt6BoundView;

  private View bt7BoundView;

  private View bt8BoundView;

  private View bt9BoundView;

  /**
   * The notice bar's view, held for the same reason as the button views above.
   */
  private View textLlBoundView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set as
   * content or every required lookup fails.
   */
  public LauncherActivity_ViewBinding(LauncherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it. Those listeners call the activity
   * directly and stay attached to their views until unbind removes them.
   */
  public LauncherActivity_ViewBinding(final LauncherActivity target, View source) {
    this.target = target;

    // Reused for every clickable id. The view is fetched as a plain View first, so the same object
    // can be cast into the field and also receive the listener.
    View view;
    // Non-clickable views are found and cast in one call. The quoted description is used only in
    // the exception message when the lookup or the cast fails.
    target.activityLl = Utils.findRequiredViewAsType(source, R.id.activity_ll, "field 'activityLl'", LinearLayout.class);
    target.marqueeTextView = Utils.findRequiredViewAsType(source, R.id.marqueeTextView, "field 'marqueeTextView'", MarqueeTextView.class);
    target.tem = Utils.findRequiredViewAsType(source, R.id.tem, "field 'tem'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.wea = Utils.findRequiredViewAsType(source, R.id.wea, "field 'wea'", TextView.class);
    target.humidity = Utils.findRequiredViewAsType(source, R.id.humidity, "field 'humidity'", TextView.class);
    target.winSpeed = Utils.findRequiredViewAsType(source, R.id.win_speed, "field 'winSpeed'", TextView.class);
    target.win = Utils.findRequiredViewAsType(source, R.id.win, "field 'win'", TextView.class);
    // The description names both the field and onViewClicked, so a missing bt_1 reports every
    // member that depends on it.
    view = Utils.findRequiredView(source, R.id.bt_1, "field 'bt1' and method 'onViewClicked'");
    target.bt1 = Utils.castView(view, R.id.bt_1, "field 'bt1'", Button.class);
    bt1BoundView = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread. A fast double press therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on so the single handler can tell bt_1 to bt_9 and the notice
        // bar apart by id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_2, "field 'bt2' and method 'onViewClicked'");
    target.bt2 = Utils.castView(view, R.id.bt_2, "field 'bt2'", Button.class);
    bt2BoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_3, "field 'bt3' and method 'onViewClicked'");
    target.bt3 = Utils.castView(view, R.id.bt_3, "field 'bt3'", Button.class);
    bt3BoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_4, "field 'bt4' and method 'onViewClicked'");
    target.bt4 = Utils.castView(view, R.id.bt_4, "field 'bt4'", Button.class);
    bt4BoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_5, "field 'bt5' and method 'onViewClicked'");
    target.bt5 = Utils.castView(view, R.id.bt_5, "field 'bt5'", Button.class);
    bt5BoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_6, "field 'bt6' and method 'onViewClicked'");
    target.bt6 = Utils.castView(view, R.id.bt_6, "field 'bt6'", Button.class);
    bt6BoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_7, "field 'bt7' and method 'onViewClicked'");
    target.bt7 = Utils.castView(view, R.id.bt_7, "field 'bt7'", Button.class);
    bt7BoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_8, "field 'bt8' and method 'onViewClicked'");
    target.bt8 = Utils.castView(view, R.id.bt_8, "field 'bt8'", Button.class);
    bt8BoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_9, "field 'bt9' and method 'onViewClicked'");
    target.bt9 = Utils.castView(view, R.id.bt_9, "field 'bt9'", Button.class);
    bt9BoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mac = Utils.findRequiredViewAsType(source, R.id.mac, "field 'mac'", TextView.class);
    target.netState = Utils.findRequiredViewAsType(source, R.id.net_state, "field 'netState'", ImageView.class);
    target.recyclerBanner = Utils.findRequiredViewAsType(source, R.id.recycler_banner, "field 'recyclerBanner'", RecyclerView.class);
    // The notice bar is a LinearLayout rather than a button, yet it takes clicks and goes to the
    // same handler.
    view = Utils.findRequiredView(source, R.id.text_ll, "field 'textLl' and method 'onViewClicked'");
    target.textLl = Utils.castView(view, R.id.text_ll, "field 'textLl'", LinearLayout.class);
    textLlBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", ImageView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    // Bound as a plain View, so any widget type at this id is accepted without a cast failure.
    target.selectText = Utils.findRequiredViewAsType(source, R.id.select_text, "field 'selectText'", View.class);
    target.banner3dSelect = Utils.findRequiredViewAsType(source, R.id.banner_3d_select, "field 'banner3dSelect'", ImageView.class);
  }

  /**
   * Detaches the target first, so a repeated call throws before touching anything. It then nulls
   * each activity field and finally removes the listeners from the views this binding kept.
   */
  @Override
  public void unbind() {
    LauncherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityLl = null;
    target.marqueeTextView = null;
    target.tem = null;
    target.city = null;
    target.wea = null;
    target.humidity = null;
    target.winSpeed = null;
    target.win = null;
    target.bt1 = null;
    target.bt2 = null;
    target.bt3 = null;
    target.bt4 = null;
    target.bt5 = null;
    target.bt6 = null;
    target.bt7 = null;
    target.bt8 = null;
    target.bt9 = null;
    target.mac = null;
    target.netState = null;
    target.recyclerBanner = null;
    target.textLl = null;
    target.logo = null;
    target.left = null;
    target.right = null;
    target.selectText = null;
    target.banner3dSelect = null;

    // Clearing the listener drops the anonymous class and the activity it captured. These views
    // then no longer keep the activity reachable through this binding.
    bt1BoundView.setOnClickListener(null);
    bt1BoundView = null;
    bt2BoundView.setOnClickListener(null);
    bt2BoundView = null;
    bt3BoundView.setOnClickListener(null);
    bt3BoundView = null;
    bt4BoundView.setOnClickListener(null);
    bt4BoundView = null;
    bt5BoundView.setOnClickListener(null);
    bt5BoundView = null;
    bt6BoundView.setOnClickListener(null);
    bt6BoundView = null;
    bt7BoundView.setOnClickListener(null);
    bt7BoundView = null;
    bt8BoundView.setOnClickListener(null);
    bt8BoundView = null;
    bt9BoundView.setOnClickListener(null);
    bt9BoundView = null;
    textLlBoundView.setOnClickListener(null);
    textLlBoundView = null;
  }
}
