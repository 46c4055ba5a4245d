/*
 * Binds item_main_status, a LinearLayout holding an iv_icon ShapeableImageView and a tv_hint text
 * view, and exposes both. Only the parentless inflate is offered, so the root's XML layout_
 * attributes are not applied as LayoutParams during inflation, and callers with their own tree can
 * call bind directly.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemMainStatusBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final MaterialTextView tvHint;

  /**
   * Stores the views without checks; only bind confirms that they exist under the root.
   */
  public ItemMainStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivIcon, @NonNull MaterialTextView tvHint) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_main_status, null, false));
  }

  @NonNull
  public static ItemMainStatusBinding bind(@NonNull View rootView) {
    int id;
    // If iv_icon is absent, the exception names it and tv_hint is never looked up.
    missingId: {
      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      MaterialTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different class throws ClassCastException here after
      // both lookups have passed.
      return new ItemMainStatusBinding((LinearLayout) rootView, ivIcon, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
