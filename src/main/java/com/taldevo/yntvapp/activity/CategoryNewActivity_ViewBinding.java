/*
 * Binds five radio buttons, three recycler views and two linear layouts of a CategoryNewActivity
 * into its fields, then clears them on unbind. Each lookup uses the required-view helper, so a
 * missing id or a view of the wrong class makes construction throw rather than leave a null field.
 */
package com.taldevo.yntvapp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldevo.yntvapp.R;

public class CategoryNewActivity_ViewBinding implements Unbinder {
  private CategoryNewActivity target;

  public CategoryNewActivity_ViewBinding(CategoryNewActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CategoryNewActivity_ViewBinding(CategoryNewActivity target, View source) {
    this.target = target;

    // Each string names the field only for the error message if the id is missing or the view has
    // another class.
    target.categoryRecommend = Utils.findRequiredViewAsType(source, R.id.category_recommend, "field 'categoryRecommend'", RadioButton.class);
    target.categoryPopularization = Utils.findRequiredViewAsType(source, R.id.category_popularization, "field 'categoryPopularization'", RadioButton.class);
    target.categoryMuseum = Utils.findRequiredViewAsType(source, R.id.category_museum, "field 'categoryMuseum'", RadioButton.class);
    target.categoryMicroview = Utils.findRequiredViewAsType(source, R.id.category_microview, "field 'categoryMicroview'", RadioButton.class);
    target.categoryAtlas = Utils.findRequiredViewAsType(source, R.id.category_atlas, "field 'categoryAtlas'", RadioButton.class);
    target.categoryLeftRv = Utils.findRequiredViewAsType(source, R.id.category_left_rv, "field 'categoryLeftRv'", RecyclerView.class);
    target.categotyRightRv = Utils.findRequiredViewAsType(source, R.id.categoty_right_rv, "field 'categotyRightRv'", RecyclerView.class);
    target.categotyRv = Utils.findRequiredViewAsType(source, R.id.categoty_rv, "field 'categotyRv'", RecyclerView.class);
    target.categotyRvLlOne = Utils.findRequiredViewAsType(source, R.id.categoty_rv_ll_one, "field 'categotyRvLlOne'", LinearLayout.class);
    target.categotyRvLlTwo = Utils.findRequiredViewAsType(source, R.id.categoty_rv_ll_two, "field 'categotyRvLlTwo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CategoryNewActivity target = this.target;
    // A binding can be cleared only once; a second call throws because target was nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference first marks this binding as spent before its fields are
    // cleared.
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object itself may live on.
    target.categoryRecommend = null;
    target.categoryPopularization = null;
    target.categoryMuseum = null;
    target.categoryMicroview = null;
    target.categoryAtlas = null;
    target.categoryLeftRv = null;
    target.categotyRightRv = null;
    target.categotyRv = null;
    target.categotyRvLlOne = null;
    target.categotyRvLlTwo = null;
  }
}
