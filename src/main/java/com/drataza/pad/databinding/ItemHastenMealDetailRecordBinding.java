package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binds item_hasten_meal_detail_record. Its shape matches ItemHastenMealDetailDishBinding, so each
 * layout must contain btn_reset and tv_dish_name for bind to succeed.
 */
public final class ItemHastenMealDetailRecordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final MaterialTextView tvDishName;

  public ItemHastenMealDetailRecordBinding(@NonNull LinearLayout rootView,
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
  public static ItemHastenMealDetailRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_hasten_meal_detail_record, null, false));
  }

  @NonNull
  public static ItemHastenMealDetailRecordBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup wins, and the exception names that ID through getResourceName.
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

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemHastenMealDetailRecordBinding((LinearLayout) rootView, btnReset, tvDishName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
