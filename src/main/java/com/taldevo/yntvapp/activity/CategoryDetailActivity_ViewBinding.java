/*
 * Connects CategoryDetailActivity's fields to views found by id. Eight radio buttons and five
 * relative layouts also get click listeners that all forward to the activity's single
 * onViewClicked(View), while the recycler views, linear layouts, text views and image views are
 * only assigned. Each clickable view is also kept in a private field so that unbind can detach its
 * listener. The constructor has to run before the activity touches any of these fields, and unbind
 * works once; after it every bound field is null.
 */
package com.taldevo.yntvapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldevo.yntvapp.R;

public class CategoryDetailActivity_ViewBinding implements Unbinder {
  private CategoryDetailActivity target;

  /**
   * Holds a view that received a click listener so unbind can remove it; there is one such field
   * per clickable view, thirteen in all.
   */
  private View categoryRecommendBoundView;

  private View categoryPopularizationBoundView;

  private View categoryMuseumBoundView;

  private View categoryMicroviewBoundView;

  private View categoryPressBoundView;

  private View categoryAtlasBoundView;

  private View categoryLocationBoundView;

  private View categoryPeopleBoundView;

  /**
   * These five hold RelativeLayouts rather than radio buttons but are wired the same way.
   */
  private View rlIbPlantBoundView;

  private View rlIbCultivationBoundView;

  private View rlIbLineBoundView;

  private View rlIbInspectionBoundView;

  private View rlIbPeopleBoundView;

  /**
   * Binds against the activity's window decor view, so the content view has to be set already for
   * the required lookups to succeed.
   */
  public CategoryDetailActivity_ViewBinding(CategoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CategoryDetailActivity_ViewBinding(final CategoryDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found first as a plain View so the same reference can
    // get the listener, then cast to the field's type.
    View view;
    // Throws if the id is missing; the description string names both the field and the method in
    // that error.
    view = Utils.findRequiredView(source, R.id.category_recommend, "field 'categoryRecommend' and method 'onViewClicked'");
    target.categoryRecommend = Utils.castView(view, R.id.category_recommend, "field 'categoryRecommend'", RadioButton.class);
    categoryRecommendBoundView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the main thread
    // has re-enabled it after the previous one, and calls doClick instead of onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener passes the clicked view itself, so onViewClicked has to tell the thirteen
        // views apart by their id.
        target.onViewClicked(clickedView);
      }
    });
    // The same find, cast, remember and listen sequence repeats for each remaining radio button.
    view = Utils.findRequiredView(source, R.id.category_popularization, "field 'categoryPopularization' and method 'onViewClicked'");
    target.categoryPopularization = Utils.castView(view, R.id.category_popularization, "field 'categoryPopularization'", RadioButton.class);
    categoryPopularizationBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_museum, "field 'categoryMuseum' and method 'onViewClicked'");
    target.categoryMuseum = Utils.castView(view, R.id.category_museum, "field 'categoryMuseum'", RadioButton.class);
    categoryMuseumBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_microview, "field 'categoryMicroview' and method 'onViewClicked'");
    target.categoryMicroview = Utils.castView(view, R.id.category_microview, "field 'categoryMicroview'", RadioButton.class);
    categoryMicroviewBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_press, "field 'categoryPress' and method 'onViewClicked'");
    target.categoryPress = Utils.castView(view, R.id.category_press, "field 'categoryPress'", RadioButton.class);
    categoryPressBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_atlas, "field 'categoryAtlas' and method 'onViewClicked'");
    target.categoryAtlas = Utils.castView(view, R.id.category_atlas, "field 'categoryAtlas'", RadioButton.class);
    categoryAtlasBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_location, "field 'categoryLocation' and method 'onViewClicked'");
    target.categoryLocation = Utils.castView(view, R.id.category_location, "field 'categoryLocation'", RadioButton.class);
    categoryLocationBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without listeners are bound with a type-checked lookup and need no bound-view field
    // for unbind.
    target.categoryLeftRv = Utils.findRequiredViewAsType(source, R.id.category_left_rv, "field 'categoryLeftRv'", RecyclerView.class);
    target.categotyRightRv = Utils.findRequiredViewAsType(source, R.id.categoty_right_rv, "field 'categotyRightRv'", RecyclerView.class);
    target.categotyRv = Utils.findRequiredViewAsType(source, R.id.categoty_rv, "field 'categotyRv'", RecyclerView.class);
    target.categotyRvLlOne = Utils.findRequiredViewAsType(source, R.id.categoty_rv_ll_one, "field 'categotyRvLlOne'", LinearLayout.class);
    target.categotyRvLlTwo = Utils.findRequiredViewAsType(source, R.id.categoty_rv_ll_two, "field 'categotyRvLlTwo'", LinearLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.tem = Utils.findRequiredViewAsType(source, R.id.tem, "field 'tem'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.wea = Utils.findRequiredViewAsType(source, R.id.wea, "field 'wea'", TextView.class);
    target.humidity = Utils.findRequiredViewAsType(source, R.id.humidity, "field 'humidity'", TextView.class);
    target.winSpeed = Utils.findRequiredViewAsType(source, R.id.win_speed, "field 'winSpeed'", TextView.class);
    target.win = Utils.findRequiredViewAsType(source, R.id.win, "field 'win'", TextView.class);
    target.activityCategoryDetailLl = Utils.findRequiredViewAsType(source, R.id.activity_category_detail_ll, "field 'activityCategoryDetailLl'", LinearLayout.class);
    target.leftLl = Utils.findRequiredViewAsType(source, R.id.left_ll, "field 'leftLl'", LinearLayout.class);
    target.rightLl = Utils.findRequiredViewAsType(source, R.id.right_ll, "field 'rightLl'", LinearLayout.class);
    // The people radio button is bound after the plain views but is wired exactly like the other
    // seven.
    view = Utils.findRequiredView(source, R.id.category_people, "field 'categoryPeople' and method 'onViewClicked'");
    target.categoryPeople = Utils.castView(view, R.id.category_people, "field 'categoryPeople'", RadioButton.class);
    categoryPeopleBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The relative layouts forward to the same onViewClicked as the radio buttons, so their ids
    // share one dispatch.
    view = Utils.findRequiredView(source, R.id.rl_ib_plant, "field 'rlIbPlant' and method 'onViewClicked'");
    target.rlIbPlant = Utils.castView(view, R.id.rl_ib_plant, "field 'rlIbPlant'", RelativeLayout.class);
    rlIbPlantBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ib_cultivation, "field 'rlIbCultivation' and method 'onViewClicked'");
    target.rlIbCultivation = Utils.castView(view, R.id.rl_ib_cultivation, "field 'rlIbCultivation'", RelativeLayout.class);
    rlIbCultivationBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ib_line, "field 'rlIbLine' and method 'onViewClicked'");
    target.rlIbLine = Utils.castView(view, R.id.rl_ib_line, "field 'rlIbLine'", RelativeLayout.class);
    rlIbLineBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ib_inspection, "field 'rlIbInspection' and method 'onViewClicked'");
    target.rlIbInspection = Utils.castView(view, R.id.rl_ib_inspection, "field 'rlIbInspection'", RelativeLayout.class);
    rlIbInspectionBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ib_people, "field 'rlIbPeople' and method 'onViewClicked'");
    target.rlIbPeople = Utils.castView(view, R.id.rl_ib_people, "field 'rlIbPeople'", RelativeLayout.class);
    rlIbPeopleBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Remaining plain views; these image views get no listener.
    target.categotyRvLlThree = Utils.findRequiredViewAsType(source, R.id.categoty_rv_ll_three, "field 'categotyRvLlThree'", LinearLayout.class);
    target.selectPlant = Utils.findRequiredViewAsType(source, R.id.select_plant, "field 'selectPlant'", ImageView.class);
    target.selectCultivation = Utils.findRequiredViewAsType(source, R.id.select_cultivation, "field 'selectCultivation'", ImageView.class);
    target.selectLine = Utils.findRequiredViewAsType(source, R.id.select_line, "field 'selectLine'", ImageView.class);
    target.selectInspection = Utils.findRequiredViewAsType(source, R.id.select_inspection, "field 'selectInspection'", ImageView.class);
    target.selectPeople = Utils.findRequiredViewAsType(source, R.id.select_people, "field 'selectPeople'", ImageView.class);
  }

  @Override
  public void unbind() {
    CategoryDetailActivity target = this.target;
    // Works only once, because target is cleared straight after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the constructor's assignment order; any field bound there needs a
    // matching null here.
    target.categoryRecommend = null;
    target.categoryPopularization = null;
    target.categoryMuseum = null;
    target.categoryMicroview = null;
    target.categoryPress = null;
    target.categoryAtlas = null;
    target.categoryLocation = null;
    target.categoryLeftRv = null;
    target.categotyRightRv = null;
    target.categotyRv = null;
    target.categotyRvLlOne = null;
    target.categotyRvLlTwo = null;
    target.logo = null;
    target.tem = null;
    target.city = null;
    target.wea = null;
    target.humidity = null;
    target.winSpeed = null;
    target.win = null;
    target.activityCategoryDetailLl = null;
    target.leftLl = null;
    target.rightLl = null;
    target.categoryPeople = null;
    target.rlIbPlant = null;
    target.rlIbCultivation = null;
    target.rlIbLine = null;
    target.rlIbInspection = null;
    target.rlIbPeople = null;
    target.categotyRvLlThree = null;
    target.selectPlant = null;
    target.selectCultivation = null;
    target.selectLine = null;
    target.selectInspection = null;
    target.selectPeople = null;

    // Removing each listener matters because the anonymous listeners hold the final target, so a
    // view outliving the activity would otherwise keep it reachable.
    categoryRecommendBoundView.setOnClickListener(null);
    categoryRecommendBoundView = null;
    categoryPopularizationBoundView.setOnClickListener(null);
    categoryPopularizationBoundView = null;
    categoryMuseumBoundView.setOnClickListener(null);
    categoryMuseumBoundView = null;
    categoryMicroviewBoundView.setOnClickListener(null);
    categoryMicroviewBoundView = null;
    categoryPressBoundView.setOnClickListener(null);
    categoryPressBoundView = null;
    categoryAtlasBoundView.setOnClickListener(null);
    categoryAtlasBoundView = null;
    categoryLocationBoundView.setOnClickListener(null);
    categoryLocationBoundView = null;
    categoryPeopleBoundView.setOnClickListener(null);
    categoryPeopleBoundView = null;
    rlIbPlantBoundView.setOnClickListener(null);
    rlIbPlantBoundView = null;
    rlIbCultivationBoundView.setOnClickListener(null);
    rlIbCultivationBoundView = null;
    rlIbLineBoundView.setOnClickListener(null);
    rlIbLineBoundView = null;
    rlIbInspectionBoundView.setOnClickListener(null);
    rlIbInspectionBoundView = null;
    // Last bound view; after this the binding holds no reference to the activity or to its views.
    rlIbPeopleBoundView.setOnClickListener(null);
    rlIbPeopleBoundView = null;
  }
}
