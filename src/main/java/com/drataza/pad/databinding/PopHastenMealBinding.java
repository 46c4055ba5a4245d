/*
 * Binds the pop_hasten_meal layout, a LinearLayout holding a search input, two RecyclerViews and
 * cancel and confirm buttons, into a holder with a field for each. inflate builds the tree with no
 * parent and calls bind. bind resolves the five ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Generated Java class representing an XML layout named
 * `res/layout/pop_hasten_meal.xml`.
 */
@SuppressWarnings("all")
public final class PopHastenMealBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final RecyclerView recyclerSelected;

  public PopHastenMealBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirm, @NonNull TextInputEditText etSearch,
      @NonNull RecyclerView recyclerList, @NonNull RecyclerView recyclerSelected) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etSearch = etSearch;
    this.recyclerList = recyclerList;
    this.recyclerSelected = recyclerSelected;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopHastenMealBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.pop_hasten_meal, null, false));
  }

  @NonNull
  public static PopHastenMealBinding bind(@NonNull View rootView) {
    int id;
    // Checked in order btn_cancel, btn_confirm, et_search, recycler_list, recycler_selected. With
    // et_search absent, the message names et_search and neither recycler is looked up.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.<MaterialButton>findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.<MaterialButton>findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_search;
      TextInputEditText etSearch = ViewBindings.<TextInputEditText>findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // Both lists are RecyclerView. recycler_list feeds recyclerList and recycler_selected feeds
      // recyclerSelected, and the constructor takes them in that order, so a swap would compile
      // unnoticed.
      id = R.id.recycler_list;
      RecyclerView recyclerList = ViewBindings.<RecyclerView>findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.recycler_selected;
      RecyclerView recyclerSelected = ViewBindings.<RecyclerView>findChildViewById(rootView, id);
      if (recyclerSelected == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new PopHastenMealBinding((LinearLayout) rootView, btnCancel, btnConfirm, etSearch,
          recyclerList, recyclerSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
