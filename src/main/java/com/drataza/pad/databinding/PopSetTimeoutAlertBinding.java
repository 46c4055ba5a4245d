/*
 * Gives typed access to the pop_set_timeout_alert dialog layout: cancel and confirm buttons and
 * four text inputs for big and small alerts, numbered 1 and 2. inflate builds a detached tree and
 * passes it to bind, which can also take a tree inflated elsewhere. bind looks up the six children
 * in a fixed order, stops at the first absent one and throws naming it. All six are kept as
 * fields.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * A view binding class for the layout `R.layout.pop_set_timeout_alert`
 */
public final class PopSetTimeoutAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final TextInputEditText etBigAlert1;

  @NonNull
  public final TextInputEditText etBigAlert2;

  @NonNull
  public final TextInputEditText etSmallAlert1;

  @NonNull
  public final TextInputEditText etSmallAlert2;

  public PopSetTimeoutAlertBinding(@NonNull LinearLayout root, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirm, @NonNull TextInputEditText etBigAlert1,
      @NonNull TextInputEditText etBigAlert2, @NonNull TextInputEditText etSmallAlert1,
      @NonNull TextInputEditText etSmallAlert2) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etBigAlert1 = etBigAlert1;
    this.etBigAlert2 = etBigAlert2;
    this.etSmallAlert1 = etSmallAlert1;
    this.etSmallAlert2 = etSmallAlert2;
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
  public static PopSetTimeoutAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the root comes back detached and the caller
    // decides where it is shown.
    View view = inflater.inflate(R.layout.pop_set_timeout_alert, null, false);
    return bind(view);
  }

  /**
   * Bind existing views within the root view of a pre-inflated layout.
   */
  @NonNull
  public static PopSetTimeoutAlertBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left either by the return below or by a break, and only a break reaches
    // the throw. id then holds the child that was not found; for example, it holds et_small_alert1
    // if the first four lookups succeeded.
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

      id = R.id.et_big_alert1;
      TextInputEditText etBigAlert1 = ViewBindings.findChildViewById(rootView, id);
      if (etBigAlert1 == null) {
        break missingId;
      }

      id = R.id.et_big_alert2;
      TextInputEditText etBigAlert2 = ViewBindings.findChildViewById(rootView, id);
      if (etBigAlert2 == null) {
        break missingId;
      }

      id = R.id.et_small_alert1;
      TextInputEditText etSmallAlert1 = ViewBindings.findChildViewById(rootView, id);
      if (etSmallAlert1 == null) {
        break missingId;
      }

      id = R.id.et_small_alert2;
      TextInputEditText etSmallAlert2 = ViewBindings.findChildViewById(rootView, id);
      if (etSmallAlert2 == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new PopSetTimeoutAlertBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          etBigAlert1, etBigAlert2, etSmallAlert1, etSmallAlert2);
    }
    // The message carries the resource name rather than the raw integer id, so the missing view
    // can be found in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
