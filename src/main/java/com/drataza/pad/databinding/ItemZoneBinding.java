/*
 * Binds the item_zone layout, a LinearLayout around a single name text view. inflate always
 * creates the layout with no parent, and bind throws if tv_name is absent or the root is not a
 * LinearLayout.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.textview.MaterialTextView;

/**
 * Generated Java class representing an XML layout named
 * `res/layout/item_zone.xml`.
 */
@SuppressWarnings("all")
public final class ItemZoneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialTextView tvName;

  public ItemZoneBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container here; whoever adds it
    // later supplies them.
    return bind(inflater.inflate(R.layout.item_zone, null, false));
  }

  @NonNull
  public static ItemZoneBinding bind(@NonNull View rootView) {
    int id;
    // With only one child to check, a missing tv_name leaves id holding its value, and the message
    // reports that name.
    missingId: {
      id = R.id.tv_name;
      MaterialTextView tvName = ViewBindings.<MaterialTextView>findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemZoneBinding((LinearLayout) rootView, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
