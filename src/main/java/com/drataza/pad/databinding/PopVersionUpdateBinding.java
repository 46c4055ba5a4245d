/*
 * Checks that the pop_version_update layout is complete and exposes only its RelativeLayout root.
 * inflate builds a detached tree and passes it to bind, which can also take a tree inflated
 * elsewhere. bind requires ten children, from buttons_container to tv_update, and throws at the
 * first absent one. None of them is kept as a field, so callers must look them up from getRoot
 * themselves.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

/**
 * A view binding class for the layout `R.layout.pop_version_update`
 */
public final class PopVersionUpdateBinding implements ViewBinding {
  /**
   * This is the only field. bind casts the passed view to RelativeLayout, so a root of another
   * type throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout root;

  public PopVersionUpdateBinding(@NonNull RelativeLayout root) {
    this.root = root;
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
  public static PopVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the root unattached, so the caller must add it
    // to a window or container.
    View view = inflater.inflate(R.layout.pop_version_update, null, false);
    return bind(view);
  }

  /**
   * Bind existing views within the root view of a pre-inflated layout.
   */
  @NonNull
  public static PopVersionUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in this order and each sets id first, so a break leaves id naming the
      // first missing child. If progress and tv_title are both absent, the message names progress.
      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.cancel_container;
      LinearLayout cancelContainer = ViewBindings.findChildViewById(rootView, id);
      if (cancelContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. The found views are dropped, and only the
      // root is passed on.
      return new PopVersionUpdateBinding((RelativeLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
