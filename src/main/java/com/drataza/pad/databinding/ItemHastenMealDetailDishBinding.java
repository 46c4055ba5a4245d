/*
 * Both inflate overloads funnel into bind, which requires btn_reset and then tv_dish_name before
 * it casts the root to LinearLayout. The three-argument inflate lets a parent supply layout
 * parameters while leaving attachment to the attachToParent flag.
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
 * Binds item_hasten_meal_detail_dish. ItemHastenMealDetailRecordBinding has the same fields and IDs
 * plus the served state, and inflates its own layout.
 */
public final class ItemHastenMealDetailDishBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final MaterialTextView tvDishName;

  public ItemHastenMealDetailDishBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnReset, @NonNull MaterialTextView tvDishName) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.tvDishName = tvDishName;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHastenMealDetailDishBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's XML layout_ attributes are not applied as LayoutParams.
    return bind(inflater.inflate(R.layout.item_hasten_meal_detail_dish, null, false));
  }

  @NonNull
  public static ItemHastenMealDetailDishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false turns the root's layout_ attributes into
    // LayoutParams from that parent without adding the view yet.
    View root = inflater.inflate(R.layout.item_hasten_meal_detail_dish, parent, false);
    // parent is marked @Nullable, but addView is reached whenever attachToParent is true, so null
    // is usable only together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHastenMealDetailDishBinding bind(@NonNull View rootView) {
    int id;
    // If btn_reset is missing, the break leaves id at btn_reset and tv_dish_name is never looked
    // up.
    missingId: {
      id = R.id.btn_reset;
      MaterialButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.tv_dish_name;
      MaterialTextView tvDishName = ViewBindings.findChildViewById(rootView, id);
      if (tvDishName == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass, so a missing btn_reset is reported before a
      // wrong root type.
      return new ItemHastenMealDetailDishBinding((LinearLayout) rootView, btnReset, tvDishName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
