/*
 * Binds the pop_hasten_meal_switch layout, a ConstraintLayout with one SwitchCompat, into a holder
 * exposing that switch. inflate creates the tree with no parent, and bind throws if the switch id
 * is missing.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;

/**
 * Generated Java class representing an XML layout named
 * `res/layout/pop_hasten_meal_switch.xml`.
 */
@SuppressWarnings("all")
public final class PopHastenMealSwitchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat switchHastenMeal;

  public PopHastenMealSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat switchHastenMeal) {
    this.rootView = rootView;
    this.switchHastenMeal = switchHastenMeal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopHastenMealSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.pop_hasten_meal_switch, null, false));
  }

  @NonNull
  public static PopHastenMealSwitchBinding bind(@NonNull View rootView) {
    // With one child there is no labelled block; the check and throw sit inline. The id is
    // hastenMealSwitch, while the field is switchHastenMeal.
    int id = R.id.hastenMealSwitch;
    SwitchCompat hastenMealSwitch = ViewBindings.<SwitchCompat>findChildViewById(rootView, id);
    if (hastenMealSwitch == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new PopHastenMealSwitchBinding((ConstraintLayout) rootView, hastenMealSwitch);
  }
}
