/*
 * Binds the item_setting_menu layout, a FrameLayout holding a shaped background image, an icon, a
 * title and a view named view_cir, into one holder with a field for each child. Both inflate
 * overloads pass the new root straight to bind. bind looks up four ids in order and builds the
 * holder only when every one of them resolves. Otherwise it throws a NullPointerException naming
 * the missing id.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Generated Java class representing an XML layout named
 * `res/layout/item_setting_menu.xml`.
 */
@SuppressWarnings("all")
public final class ItemSettingMenuBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView ivBg;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final View viewCir;

  public ItemSettingMenuBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView ivBg, @NonNull ImageView ivIcon,
      @NonNull MaterialTextView tvTitle, @NonNull View viewCir) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.viewCir = viewCir;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_setting_menu, null, false));
  }

  @NonNull
  public static ItemSettingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Adding to it is done explicitly below
    // when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_setting_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingMenuBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block keeps the last attempted id in id, so the code after it can turn that id
    // into a readable resource name for the error.
    missingId: {
      id = R.id.iv_bg;
      ShapeableImageView ivBg = ViewBindings.<ShapeableImageView>findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.<MaterialTextView>findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_cir;
      // view_cir is fetched as a plain View, so any widget type with that id satisfies the check.
      View viewCir = ViewBindings.findChildViewById(rootView, id);
      if (viewCir == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout, or the cast throws ClassCastException.
      return new ItemSettingMenuBinding((FrameLayout) rootView, ivBg, ivIcon, tvTitle, viewCir);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
