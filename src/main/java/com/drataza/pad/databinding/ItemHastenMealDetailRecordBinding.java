/*
 * Binds one item_hasten_meal_detail_record row and exposes all five looked-up views: a
 * MaterialButton, an AppCompatImageView and three MaterialTextView instances. The parentless
 * inflate and the inflate with a parent both end in bind, which checks the IDs in field order and
 * throws on the first absent one. The root is cast to LinearLayout only after every child has been
 * found.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binds item_hasten_meal_detail_record: btn_reset and tv_dish_name as in
 * ItemHastenMealDetailDishBinding, plus the served state iv_state, tv_state and tv_time.
 */
public final class ItemHastenMealDetailRecordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final AppCompatImageView ivState;

  @NonNull
  public final MaterialTextView tvDishName;

  @NonNull
  public final MaterialTextView tvState;

  @NonNull
  public final MaterialTextView tvTime;

  /**
   * The constructor stores each view as given and does not check that the views belong to
   * rootView; bind is the path that supplies views found beneath it.
   */
  public ItemHastenMealDetailRecordBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnReset, @NonNull AppCompatImageView ivState,
      @NonNull MaterialTextView tvDishName, @NonNull MaterialTextView tvState,
      @NonNull MaterialTextView tvTime) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.ivState = ivState;
    this.tvDishName = tvDishName;
    this.tvState = tvState;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHastenMealDetailRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's XML layout_ attributes are not turned into
    // LayoutParams here.
    return bind(inflater.inflate(R.layout.item_hasten_meal_detail_record, null, false));
  }

  @NonNull
  public static ItemHastenMealDetailRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false resolves the root's layout_ attributes against that
    // parent before any addView.
    View root = inflater.inflate(R.layout.item_hasten_meal_detail_record, parent, false);
    // With attachToParent true, parent must be non-null despite its @Nullable mark, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHastenMealDetailRecordBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is btn_reset, iv_state, tv_dish_name, tv_state, tv_time; for example, a
    // layout missing both tv_state and tv_time reports tv_state, because the break leaves id at
    // the first failure.
    missingId: {
      id = R.id.btn_reset;
      MaterialButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.iv_state;
      // The assignment casts the generic result, so a view under iv_state that is not an
      // AppCompatImageView throws ClassCastException instead of the missing-ID error.
      AppCompatImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tv_dish_name;
      MaterialTextView tvDishName = ViewBindings.findChildViewById(rootView, id);
      if (tvDishName == null) {
        break missingId;
      }

      id = R.id.tv_state;
      MaterialTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_time;
      MaterialTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all five views exist; the root must still be a LinearLayout or this cast
      // throws.
      return new ItemHastenMealDetailRecordBinding((LinearLayout) rootView, btnReset, ivState,
          tvDishName, tvState, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
