/*
 * Gives typed access to the setting_activity screen layout: a menu RecyclerView, a toolbar and a
 * version text view. inflate builds a detached tree and passes it to bind, which can also take a
 * tree inflated elsewhere. bind finds four required children in a fixed order and throws at the
 * first absent one.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

/**
 * A view binding class for the layout `R.layout.setting_activity`
 */
public final class SettingActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView recyclerMenu;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView tvVersion;

  public SettingActivityBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView recyclerMenu, @NonNull MaterialToolbar toolbar,
      @NonNull MaterialTextView tvVersion) {
    this.root = root;
    this.recyclerMenu = recyclerMenu;
    this.toolbar = toolbar;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Inflate a new instance of layout from a LayoutInflater.
   */
  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and not attached, so the caller must attach the returned
    // root.
    View view = inflater.inflate(R.layout.setting_activity, null, false);
    return bind(view);
  }

  /**
   * Bind existing views within the root view of a pre-inflated layout.
   */
  @NonNull
  public static SettingActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider must exist for bind to succeed, even though it is not kept as a field.
      // Removing it from the layout makes bind throw.
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recycler_menu;
      RecyclerView recyclerMenu = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMenu == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_version;
      MaterialTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. The three found views other than the divider
      // become fields in constructor order.
      return new SettingActivityBinding((ConstraintLayout) rootView, recyclerMenu, toolbar,
          tvVersion);
    }
    // id still holds the failed lookup's id here; for example, it holds recycler_menu when the
    // divider was found but the menu was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
