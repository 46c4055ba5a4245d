/*
 * Wraps the item_select_table row, a LinearLayout with an icon and a name label, in a holder whose
 * fields bind fills. The no-parent inflate forwards to the three-argument version with a null
 * parent and no attach, so every inflate path ends in bind. bind checks three ids before building
 * the holder.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.textview.MaterialTextView;

/**
 * Generated Java class representing an XML layout named
 * `res/layout/item_select_table.xml`.
 */
@SuppressWarnings("all")
public final class ItemSelectTableBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvName;

  public ItemSelectTableBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_table, parent, false);
    // The inflater never attaches the view; it is added here. A true attachToParent therefore
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectTableBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btn_delete, iv_icon, tv_name, and the first one missing ends the chain and
    // is the one reported. btn_delete must be present for bind to succeed, although the holder
    // keeps only the icon and the name.
    missingId: {
      id = R.id.btn_delete;
      MaterialTextView btnDelete = ViewBindings.<MaterialTextView>findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.<AppCompatTextView>findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so changing the layout's root type breaks this line with
      // ClassCastException.
      return new ItemSelectTableBinding((LinearLayout) rootView, ivIcon, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
