/*
 * Binds fragment_first, keeping just its LinearLayout root; inflate creates the tree without a
 * parent, and bind wraps it with no child checks.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drataza.pad.R;

public final class FragmentFirstBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public FragmentFirstBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_first, null, false));
  }

  @NonNull
  public static FragmentFirstBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this test a null root would produce a binding
    // whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentFirstBinding((LinearLayout) rootView);
  }
}
