/*
 * Binds item_home_state, a ConstraintLayout row holding a progress_bar and a tv_content text, and
 * hands both to callers as fields. inflate, with or without a parent, produces the view tree and
 * passes it to bind, which verifies the two children before it casts the root.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.textview.MaterialTextView;

public final class ItemHomeStateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView tvContent;

  /**
   * Views are stored unchecked; only bind confirms that they were found under rootView.
   */
  public ItemHomeStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull MaterialTextView tvContent) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeStateBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_home_state, null, false));
  }

  @NonNull
  public static ItemHomeStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent generate LayoutParams from the
    // root's layout_ attributes.
    View root = inflater.inflate(R.layout.item_home_state, parent, false);
    // parent must be non-null whenever this flag is true, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // progress_bar is matched by ID alone; the implicit cast to ProgressBar throws
      // ClassCastException if that ID sits on another view class.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      MaterialTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reaching here means both children exist; the root must still be a ConstraintLayout or the
      // cast throws.
      return new ItemHomeStateBinding((ConstraintLayout) rootView, progressBar, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
