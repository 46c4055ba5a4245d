/*
 * Gives typed access to the pop_set_halfway_alert dialog layout: cancel and confirm buttons and
 * four text inputs, two big and two small. inflate builds a detached tree and passes it to bind,
 * which can also take a tree inflated elsewhere. bind looks up all six children in a fixed order
 * and throws at the first absent one. Every child it finds is kept as a field.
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
 * A view binding class for the layout `R.layout.pop_set_halfway_alert`
 */
public final class PopSetHalfwayAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * Text input for the first big halfway alert. The binding only holds the view, so reading or
   * validating its text is left to the caller.
   */
  @NonNull
  public final TextInputEditText etBigHalfwayAlert1;

  @NonNull
  public final TextInputEditText etBigHalfwayAlert2;

  @NonNull
  public final TextInputEditText etSmallHalfwayAlert1;

  @NonNull
  public final TextInputEditText etSmallHalfwayAlert2;

  public PopSetHalfwayAlertBinding(@NonNull LinearLayout root, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirm, @NonNull TextInputEditText etBigHalfwayAlert1,
      @NonNull TextInputEditText etBigHalfwayAlert2, @NonNull TextInputEditText etSmallHalfwayAlert1,
      @NonNull TextInputEditText etSmallHalfwayAlert2) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etBigHalfwayAlert1 = etBigHalfwayAlert1;
    this.etBigHalfwayAlert2 = etBigHalfwayAlert2;
    this.etSmallHalfwayAlert1 = etSmallHalfwayAlert1;
    this.etSmallHalfwayAlert2 = etSmallHalfwayAlert2;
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
  public static PopSetHalfwayAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the returned root is unattached and must be added
    // to a dialog or container by the caller.
    View view = inflater.inflate(R.layout.pop_set_halfway_alert, null, false);
    return bind(view);
  }

  /**
   * Bind existing views within the root view of a pre-inflated layout.
   */
  @NonNull
  public static PopSetHalfwayAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup, so on a break it names the first missing child. The
      // buttons are checked before the four inputs, so a layout missing both btn_cancel and
      // et_big_halfway_alert1 reports btn_cancel.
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

      id = R.id.et_big_halfway_alert1;
      TextInputEditText etBigHalfwayAlert1 = ViewBindings.findChildViewById(rootView, id);
      if (etBigHalfwayAlert1 == null) {
        break missingId;
      }

      id = R.id.et_big_halfway_alert2;
      TextInputEditText etBigHalfwayAlert2 = ViewBindings.findChildViewById(rootView, id);
      if (etBigHalfwayAlert2 == null) {
        break missingId;
      }

      id = R.id.et_small_halfway_alert1;
      TextInputEditText etSmallHalfwayAlert1 = ViewBindings.findChildViewById(rootView, id);
      if (etSmallHalfwayAlert1 == null) {
        break missingId;
      }

      id = R.id.et_small_halfway_alert2;
      TextInputEditText etSmallHalfwayAlert2 = ViewBindings.findChildViewById(rootView, id);
      if (etSmallHalfwayAlert2 == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout root is a LinearLayout.
      return new PopSetHalfwayAlertBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          etBigHalfwayAlert1, etBigHalfwayAlert2, etSmallHalfwayAlert1, etSmallHalfwayAlert2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
