/*
 * Holds the views of activity_select_table. inflate inflates the layout with no parent and calls
 * bind, which finds rv_all_table, rv_selected_table, toolbar and tv_confim among the root's
 * descendants in that order. The first id not found stops the search and is thrown as a
 * NullPointerException with its resource name; otherwise the root, cast to LinearLayout, and the
 * four views form the binding.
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

/**
 * Binds activity_select_table: the full list beside the selected list, and a confirm button.
 * SelectTableActivity and ChasingDishesActivity both use it.
 */
public final class ActivitySelectTableBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAllTable;

  @NonNull
  public final RecyclerView rvSelectedTable;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton tvConfim;

  /**
   * Both list arguments are RecyclerViews, so swapping them compiles yet shows each list in the
   * other's place; bind passes them in field order.
   */
  public ActivitySelectTableBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAllTable, @NonNull RecyclerView rvSelectedTable,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialButton tvConfim) {
    this.rootView = rootView;
    this.rvAllTable = rvAllTable;
    this.rvSelectedTable = rvSelectedTable;
    this.toolbar = toolbar;
    this.tvConfim = tvConfim;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectTableBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_select_table, null, false));
  }

  @NonNull
  public static ActivitySelectTableBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the resource name in the exception is the one that failed.
    int id;
    missingId: {
      id = R.id.rv_all_table;
      // findChildViewById skips the root itself and yields null when the root is not a ViewGroup,
      // in which case this first id is the one reported.
      RecyclerView rvAllTable = ViewBindings.findChildViewById(rootView, id);
      if (rvAllTable == null) {
        break missingId;
      }

      id = R.id.rv_selected_table;
      RecyclerView rvSelectedTable = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedTable == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_confim;
      MaterialButton tvConfim = ViewBindings.findChildViewById(rootView, id);
      if (tvConfim == null) {
        break missingId;
      }

      return new ActivitySelectTableBinding((LinearLayout) rootView, rvAllTable, rvSelectedTable,
          toolbar, tvConfim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
