/*
 * Binds fragment_data, keeping only its ConstraintLayout root, so bind looks up no child IDs.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drataza.pad.R;

public final class FragmentDataBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentDataBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_data, null, false));
  }

  @NonNull
  public static FragmentDataBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, the only checks are this explicit null test, which
    // throws with the message rootView, and the cast that follows.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class throws ClassCastException here.
    return new FragmentDataBinding((ConstraintLayout) rootView);
  }
}
