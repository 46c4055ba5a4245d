/*
 * Binds one item_query_member row and exposes a MaterialButton and two MaterialTextView fields for
 * callers to fill and wire. Both inflate overloads produce the view tree and pass it to bind,
 * which requires btn_reset, tv_name and tv_username in that order before it casts the root to
 * LinearLayout.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ItemQueryMemberBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final MaterialTextView tvName;

  @NonNull
  public final MaterialTextView tvUsername;

  /**
   * Fields are taken as given with no checks; bind is the path that ensures each view was found
   * beneath rootView.
   */
  public ItemQueryMemberBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnReset,
      @NonNull MaterialTextView tvName, @NonNull MaterialTextView tvUsername) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.tvName = tvName;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQueryMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // A parentless inflate leaves the root's XML layout_ attributes unresolved as LayoutParams.
    return bind(inflater.inflate(R.layout.item_query_member, null, false));
  }

  @NonNull
  public static ItemQueryMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent build LayoutParams from the root's
    // attributes while the flag below decides whether it is added.
    View root = inflater.inflate(R.layout.item_query_member, parent, false);
    // A null parent is allowed only with false; with true, addView is called on it and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQueryMemberBinding bind(@NonNull View rootView) {
    int id;
    // For example, a layout missing tv_name but holding tv_username reports tv_name, because the
    // break leaves id at the first failed lookup.
    missingId: {
      id = R.id.btn_reset;
      MaterialButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.tv_name;
      MaterialTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_username;
      MaterialTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The LinearLayout cast follows all three lookups, so missing IDs are reported before a
      // wrong root type.
      return new ItemQueryMemberBinding((LinearLayout) rootView, btnReset, tvName, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
