/*
 * Holds typed references to a LinearLayout row from the item_query_table layout: a reset button
 * and two text views for a table's name and number. Both inflate overloads build the view tree and
 * pass its root to bind. bind resolves each child by id in a fixed order and wraps the results in
 * one holder with final fields. getRoot hands back that same root so the caller can show or attach
 * it.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Generated Java class representing an XML layout named
 * `res/layout/item_query_table.xml`.
 */
@SuppressWarnings("all")
public final class ItemQueryTableBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final MaterialTextView tvTableName;

  @NonNull
  public final MaterialTextView tvTableNum;

  public ItemQueryTableBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnReset, @NonNull MaterialTextView tvTableName,
      @NonNull MaterialTextView tvTableNum) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.tvTableName = tvTableName;
    this.tvTableNum = tvTableNum;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQueryTableBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_query_table, null, false));
  }

  @NonNull
  public static ItemQueryTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while attach
    // is forced off. The add happens below and only on request, so attachToParent true with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_query_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQueryTableBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's id. The error therefore names
    // the first missing view in lookup order: if btn_reset is found but tv_table_name is not, the
    // message names tv_table_name.
    missingId: {
      id = R.id.btn_reset;
      MaterialButton btnReset = ViewBindings.<MaterialButton>findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.tv_table_name;
      MaterialTextView tvTableName = ViewBindings.<MaterialTextView>findChildViewById(rootView, id);
      if (tvTableName == null) {
        break missingId;
      }

      id = R.id.tv_table_num;
      MaterialTextView tvTableNum = ViewBindings.<MaterialTextView>findChildViewById(rootView, id);
      if (tvTableNum == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemQueryTableBinding((LinearLayout) rootView, btnReset, tvTableName, tvTableNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
