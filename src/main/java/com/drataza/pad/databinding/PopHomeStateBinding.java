/*
 * Gives typed access to the pop_home_state layout: its RecyclerView and its table-number text
 * view. inflate builds a detached view tree and hands it to bind. bind can also take a tree
 * inflated elsewhere; it finds each required child and fails if one is absent.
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
import com.google.android.material.textview.MaterialTextView;

/**
 * A view binding class for the layout `R.layout.pop_home_state`
 */
public final class PopHomeStateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialTextView tvTableNum;

  public PopHomeStateBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView,
      @NonNull MaterialTextView tvTableNum) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.tvTableNum = tvTableNum;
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
  public static PopHomeStateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout root unattached, so the caller must
    // add it to a container itself.
    View view = inflater.inflate(R.layout.pop_home_state, null, false);
    return bind(view);
  }

  /**
   * Bind existing views within the root view of a pre-inflated layout.
   */
  @NonNull
  public static PopHomeStateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // naming the first child not found. The child with id mRv is kept as recyclerView.
    missingId: {
      id = R.id.mRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_table_num;
      MaterialTextView tvTableNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTableNum == null) {
        break missingId;
      }

      return new PopHomeStateBinding((ConstraintLayout) rootView, recyclerView, tvTableNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
