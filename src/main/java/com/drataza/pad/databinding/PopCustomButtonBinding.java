/*
 * Binds the pop_custom_button layout, a LinearLayout with five text inputs and a cancel and a
 * confirm button, into a holder that keeps all seven views. inflate creates the tree with no
 * parent and hands it to bind. bind checks the seven ids in a fixed order and constructs the
 * holder only when every one is present. The first absent id stops the search and appears in the
 * thrown NullPointerException.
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
 * Generated Java class representing an XML layout named
 * `res/layout/pop_custom_button.xml`.
 */
@SuppressWarnings("all")
public final class PopCustomButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final EditText etCustom1;

  @NonNull
  public final EditText etCustom2;

  @NonNull
  public final EditText etCustom3;

  @NonNull
  public final EditText etCustom4;

  @NonNull
  public final EditText etCustom5;

  public PopCustomButtonBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull EditText etCustom1, @NonNull EditText etCustom2, @NonNull EditText etCustom3,
      @NonNull EditText etCustom4, @NonNull EditText etCustom5) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etCustom1 = etCustom1;
    this.etCustom2 = etCustom2;
    this.etCustom3 = etCustom3;
    this.etCustom4 = etCustom4;
    this.etCustom5 = etCustom5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCustomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.pop_custom_button, null, false));
  }

  @NonNull
  public static PopCustomButtonBinding bind(@NonNull View rootView) {
    int id;
    // Buttons are checked first, then et_custom1 through et_custom5 in ascending order. If only
    // et_custom4 is missing, ids 1 to 3 pass and the error names et_custom4.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.<MaterialButton>findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.<MaterialButton>findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Each et_customN id maps to the etCustomN field with the same number. The constructor takes
      // them in ascending order, and because all five are EditText, a misordered argument compiles
      // without complaint.
      id = R.id.et_custom1;
      EditText etCustom1 = ViewBindings.<EditText>findChildViewById(rootView, id);
      if (etCustom1 == null) {
        break missingId;
      }

      id = R.id.et_custom2;
      EditText etCustom2 = ViewBindings.<EditText>findChildViewById(rootView, id);
      if (etCustom2 == null) {
        break missingId;
      }

      id = R.id.et_custom3;
      EditText etCustom3 = ViewBindings.<EditText>findChildViewById(rootView, id);
      if (etCustom3 == null) {
        break missingId;
      }

      id = R.id.et_custom4;
      EditText etCustom4 = ViewBindings.<EditText>findChildViewById(rootView, id);
      if (etCustom4 == null) {
        break missingId;
      }

      id = R.id.et_custom5;
      EditText etCustom5 = ViewBindings.<EditText>findChildViewById(rootView, id);
      if (etCustom5 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PopCustomButtonBinding((LinearLayout) rootView, btnCancel, btnConfirm, etCustom1,
          etCustom2, etCustom3, etCustom4, etCustom5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
