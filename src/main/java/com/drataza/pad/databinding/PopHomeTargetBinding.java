/*
 * Gives typed access to the pop_home_target layout: a confirm button and a RecyclerView. inflate
 * builds a detached tree and passes it to bind. bind can also be used on a tree inflated
 * elsewhere; it looks up each required child and throws if any is absent.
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
import com.google.android.material.button.MaterialButton;

/**
 * A view binding class for the layout `R.layout.pop_home_target`
 */
public final class PopHomeTargetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final RecyclerView recyclerView;

  public PopHomeTargetBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton btnConfirm,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.btnConfirm = btnConfirm;
    this.recyclerView = recyclerView;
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
  public static PopHomeTargetBinding inflate(@NonNull LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.pop_home_target, null, false);
    return bind(view);
  }

  /**
   * Bind existing views within the root view of a pre-inflated layout.
   */
  @NonNull
  public static PopHomeTargetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The confirm button is looked up before mRv. If both are missing, the exception names
      // btn_confirm, because id still holds the first failed lookup when the block is left.
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.mRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; another root type would throw
      // ClassCastException here.
      return new PopHomeTargetBinding((ConstraintLayout) rootView, btnConfirm, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
