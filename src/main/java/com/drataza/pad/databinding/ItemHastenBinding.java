/*
 * Binds one item_hasten row and exposes its mealList and tableName text views for callers to fill.
 * bind looks up mealList, tableName and top_title in that order and fails on the first one that is
 * absent, so all three IDs must stay in the layout for binding to succeed.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;

public final class ItemHastenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView mealList;

  @NonNull
  public final TextView tableName;

  /**
   * Fields are stored as given without null checks; bind is the path that guarantees both views
   * were actually found under the root.
   */
  public ItemHastenBinding(@NonNull LinearLayout rootView, @NonNull TextView mealList,
      @NonNull TextView tableName) {
    this.rootView = rootView;
    this.mealList = mealList;
    this.tableName = tableName;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHastenBinding inflate(@NonNull LayoutInflater inflater) {
    // A parentless inflate leaves the root's XML layout_ attributes unresolved until the caller
    // adds the view to a container.
    return bind(inflater.inflate(R.layout.item_hasten, null, false));
  }

  @NonNull
  public static ItemHastenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mealList;
      TextView mealList = ViewBindings.findChildViewById(rootView, id);
      if (mealList == null) {
        break missingId;
      }

      id = R.id.tableName;
      TextView tableName = ViewBindings.findChildViewById(rootView, id);
      if (tableName == null) {
        break missingId;
      }

      // A layout without top_title makes bind throw even when both text views are present.
      id = R.id.top_title;
      RelativeLayout topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a missing ID is reported before a wrong root type.
      return new ItemHastenBinding((LinearLayout) rootView, mealList, tableName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
