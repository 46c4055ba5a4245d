/*
 * Binds the pop_add_member layout, a LinearLayout with username and password inputs and cancel and
 * confirm buttons, into a holder with a field for each. inflate creates the tree with no parent
 * and passes its root to bind. bind requires all four ids and throws a NullPointerException naming
 * the first one missing.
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
 * `res/layout/pop_add_member.xml`.
 */
@SuppressWarnings("all")
public final class PopAddMemberBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  public PopAddMemberBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirm, @NonNull EditText etPassword,
      @NonNull EditText etUsername) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopAddMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.pop_add_member, null, false));
  }

  @NonNull
  public static PopAddMemberBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks is btn_cancel, btn_confirm, et_password, et_username. If both buttons exist
    // but et_password does not, the message names et_password even when et_username is missing
    // too.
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

      id = R.id.et_password;
      // The inputs are looked up as EditText, so the layout may use EditText or any subclass under
      // these ids.
      EditText etPassword = ViewBindings.<EditText>findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.<EditText>findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      // Password comes before username in the constructor's parameters. Both are EditText, so
      // swapped arguments would still compile.
      return new PopAddMemberBinding((LinearLayout) rootView, btnCancel, btnConfirm, etPassword,
          etUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
