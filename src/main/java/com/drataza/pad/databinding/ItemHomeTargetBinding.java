/*
 * Binds item_home_target, whose ConstraintLayout root also serves as clContainer, together with an
 * iv_check image and a tv_content text. bind casts the root once up front, then requires iv_check
 * and tv_content in that order, and both inflate overloads lead there.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.textview.MaterialTextView;

public final class ItemHomeTargetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * When built through bind this is the same object as rootView, because bind assigns both from
   * the one cast root.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final AppCompatImageView ivCheck;

  @NonNull
  public final MaterialTextView tvContent;

  /**
   * The constructor accepts any views without checking them, so a direct caller may pass a
   * clContainer distinct from rootView.
   */
  public ItemHomeTargetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull AppCompatImageView ivCheck,
      @NonNull MaterialTextView tvContent) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivCheck = ivCheck;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_home_target, null, false));
  }

  @NonNull
  public static ItemHomeTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here with attach set to false gives the root parent-generated LayoutParams
    // without adding it.
    View root = inflater.inflate(R.layout.item_home_target, parent, false);
    // A null parent combined with true reaches addView and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTargetBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when children are also missing.
    ConstraintLayout clContainer = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.iv_check;
      AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv_content;
      MaterialTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root is cast again here; this cannot fail, because the first cast of the same object
      // already succeeded.
      return new ItemHomeTargetBinding((ConstraintLayout) rootView, clContainer, ivCheck,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
