/*
 * Gives typed access to the pop_set_timeout dialog layout: cancel and confirm buttons and two
 * plain EditText fields for the big and small timeouts. inflate builds a detached tree and passes
 * it to bind, which can also take a tree inflated elsewhere. bind finds all four children, keeps
 * them as fields and throws at the first one absent.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.button.MaterialButton;

/**
 * A view binding class for the layout `R.layout.pop_set_timeout`
 */
public final class PopSetTimeoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * This is a plain EditText rather than a TextInputEditText, and the binding does not parse or
   * check its content.
   */
  @NonNull
  public final EditText etBigTimeout;

  @NonNull
  public final EditText etSmallTimeout;

  public PopSetTimeoutBinding(@NonNull LinearLayout root, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirm, @NonNull EditText etBigTimeout,
      @NonNull EditText etSmallTimeout) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etBigTimeout = etBigTimeout;
    this.etSmallTimeout = etSmallTimeout;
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
  public static PopSetTimeoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and left unattached, so the caller must place it.
    View view = inflater.inflate(R.layout.pop_set_timeout, null, false);
    return bind(view);
  }

  /**
   * Bind existing views within the root view of a pre-inflated layout.
   */
  @NonNull
  public static PopSetTimeoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a break leaves the block it names the first missing
    // child. If only et_small_timeout is absent, the first three lookups pass and the message
    // names et_small_timeout.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_big_timeout;
      EditText etBigTimeout = ViewBindings.findChildViewById(rootView, id);
      if (etBigTimeout == null) {
        break missingId;
      }

      id = R.id.et_small_timeout;
      EditText etSmallTimeout = ViewBindings.findChildViewById(rootView, id);
      if (etSmallTimeout == null) {
        break missingId;
      }

      return new PopSetTimeoutBinding((LinearLayout) rootView, btnCancel, btnConfirm, etBigTimeout,
          etSmallTimeout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
