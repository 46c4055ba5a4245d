/*
 * Turns the inflated activity_hasten_meal_detail tree into one object holding each named view.
 * inflate inflates the layout with no parent and passes the root to bind. bind looks up the
 * required children one by one; on the first id it cannot find, it leaves its labeled block and
 * throws with that id's resource name. A binding is built only when every view was found, so its
 * final fields are never null.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds activity_hasten_meal_detail. rootLayout is not a child but the root itself, so it and
 * rootView are the same object.
 */
public final class ActivityHastenMealDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView allDishesRecycler;

  @NonNull
  public final MaterialButton btnCustomHasten;

  @NonNull
  public final MaterialButton btnCustomHastenAll;

  @NonNull
  public final RecyclerView dishesRecycler;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final TextInputEditText etSearchAll;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final LinearLayout panelAll;

  @NonNull
  public final LinearLayout panelDishes;

  @NonNull
  public final RecyclerView recordRecycler;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees they are
   * present.
   */
  public ActivityHastenMealDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView allDishesRecycler, @NonNull MaterialButton btnCustomHasten,
      @NonNull MaterialButton btnCustomHastenAll, @NonNull RecyclerView dishesRecycler,
      @NonNull TextInputEditText etSearch, @NonNull TextInputEditText etSearchAll,
      @NonNull LinearLayout llRecord, @NonNull LinearLayout panelAll,
      @NonNull LinearLayout panelDishes, @NonNull RecyclerView recordRecycler,
      @NonNull LinearLayout rootLayout, @NonNull TabLayout tabLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.allDishesRecycler = allDishesRecycler;
    this.btnCustomHasten = btnCustomHasten;
    this.btnCustomHastenAll = btnCustomHastenAll;
    this.dishesRecycler = dishesRecycler;
    this.etSearch = etSearch;
    this.etSearchAll = etSearchAll;
    this.llRecord = llRecord;
    this.panelAll = panelAll;
    this.panelDishes = panelDishes;
    this.recordRecycler = recordRecycler;
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and attachToRoot false, the root's layout_ attributes are not applied and
   * the tree is not attached; whoever shows getRoot attaches it.
   */
  @NonNull
  public static ActivityHastenMealDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_hasten_meal_detail, null, false));
  }

  @NonNull
  public static ActivityHastenMealDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that could not be
    // found.
    int id;
    // Lookups run in field order and stop at the first failure: if both et_search and toolbar are
    // absent, only et_search is reported.
    missingId: {
      id = R.id.all_dishes_recycler;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and returns null if the root is not a ViewGroup.
      RecyclerView allDishesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (allDishesRecycler == null) {
        break missingId;
      }

      id = R.id.btn_custom_hasten;
      MaterialButton btnCustomHasten = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomHasten == null) {
        break missingId;
      }

      id = R.id.btn_custom_hasten_all;
      MaterialButton btnCustomHastenAll = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomHastenAll == null) {
        break missingId;
      }

      id = R.id.dishes_recycler;
      RecyclerView dishesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dishesRecycler == null) {
        break missingId;
      }

      id = R.id.et_search;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.et_search_all;
      TextInputEditText etSearchAll = ViewBindings.findChildViewById(rootView, id);
      if (etSearchAll == null) {
        break missingId;
      }

      id = R.id.ll_record;
      LinearLayout llRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.panel_all;
      LinearLayout panelAll = ViewBindings.findChildViewById(rootView, id);
      if (panelAll == null) {
        break missingId;
      }

      id = R.id.panel_dishes;
      LinearLayout panelDishes = ViewBindings.findChildViewById(rootView, id);
      if (panelDishes == null) {
        break missingId;
      }

      id = R.id.record_recycler;
      RecyclerView recordRecycler = ViewBindings.findChildViewById(rootView, id);
      if (recordRecycler == null) {
        break missingId;
      }

      // findChildViewById cannot return the root, so the root is taken by a cast instead; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every lookup succeeded, so all constructor arguments are non-null.
      return new ActivityHastenMealDetailBinding((LinearLayout) rootView, allDishesRecycler,
          btnCustomHasten, btnCustomHastenAll, dishesRecycler, etSearch, etSearchAll, llRecord,
          panelAll, panelDishes, recordRecycler, rootLayout, tabLayout, toolbar);
    }
    // getResourceName gives the full name in the form package:id/entry, which says more in the
    // crash message than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A view the layout lacks fails at once here instead of producing a binding that holds a null
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
