/*
 * Binds the login_activity screen, rooted in a CoordinatorLayout, and exposes the login button,
 * the remember checkbox and the username and password inputs. Only the single-argument inflate
 * exists, and it creates the tree with no parent before calling bind. bind walks thirteen ids in a
 * fixed order and throws on the first one it cannot find. It builds the holder from four of them
 * only after all thirteen resolve.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Generated Java class representing an XML layout named `res/layout/login_activity.xml`.
 */
@SuppressWarnings("all")
public final class LoginActivityBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialCheckBox btnRemember;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUsername;

  public LoginActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton btnLogin,
      @NonNull MaterialCheckBox btnRemember, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etUsername) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRemember = btnRemember;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.login_activity, null, false));
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break carries the missing view's id out of the
    // block. For example, if btn_login and btn_remember resolve but card_login does not, the
    // exception names card_login and the later ids are never checked.
    missingId: {
      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.<MaterialButton>findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_remember;
      MaterialCheckBox btnRemember = ViewBindings.<MaterialCheckBox>findChildViewById(rootView, id);
      if (btnRemember == null) {
        break missingId;
      }

      // card_login, iv_logo, ll_footer, both TextInputLayouts, tv_title and the three circle views
      // have no fields. Each one must still be found, so removing any of them from the layout
      // makes bind throw.
      id = R.id.card_login;
      MaterialCardView cardLogin = ViewBindings.<MaterialCardView>findChildViewById(rootView, id);
      if (cardLogin == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.<TextInputEditText>findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      TextInputEditText etUsername = ViewBindings.<TextInputEditText>findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ShapeableImageView ivLogo = ViewBindings.<ShapeableImageView>findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_footer;
      LinearLayout llFooter = ViewBindings.<LinearLayout>findChildViewById(rootView, id);
      if (llFooter == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.<TextInputLayout>findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.til_username;
      TextInputLayout tilUsername = ViewBindings.<TextInputLayout>findChildViewById(rootView, id);
      if (tilUsername == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.<MaterialTextView>findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The circle views are fetched as plain View, so their widget type in the layout does not
      // matter, only their presence.
      id = R.id.view_circle_1;
      View viewCircle1 = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle1 == null) {
        break missingId;
      }

      id = R.id.view_circle_2;
      View viewCircle2 = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle2 == null) {
        break missingId;
      }

      id = R.id.view_circle_3;
      View viewCircle3 = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle3 == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout. The holder receives the four views in constructor
      // order: button, checkbox, password, username.
      return new LoginActivityBinding((CoordinatorLayout) rootView, btnLogin, btnRemember,
          etPassword, etUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
