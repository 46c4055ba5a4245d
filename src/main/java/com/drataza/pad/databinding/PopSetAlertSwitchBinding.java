/*
 * Gives typed access to the pop_set_alert_switch dialog layout: cancel and confirm buttons and
 * four radio groups, two big and two small. inflate builds a detached tree and passes it to bind,
 * which can also take a tree inflated elsewhere. bind checks fourteen children in a fixed order
 * and stops at the first one absent, throwing with its resource name. Eight radio buttons are
 * among the required children but are not kept as fields, so callers reach them only through their
 * groups or the root.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * A view binding class for the layout `R.layout.pop_set_alert_switch`
 */
public final class PopSetAlertSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * First big radio group. Before this group is looked up, bind requires both rb_big_alert1_open
   * and rb_big_alert1_close to exist under the root.
   */
  @NonNull
  public final RadioGroup rgBigAlert1;

  @NonNull
  public final RadioGroup rgBigAlert2;

  @NonNull
  public final RadioGroup rgSmallAlert1;

  @NonNull
  public final RadioGroup rgSmallAlert2;

  public PopSetAlertSwitchBinding(@NonNull LinearLayout root, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirm, @NonNull RadioGroup rgBigAlert1,
      @NonNull RadioGroup rgBigAlert2, @NonNull RadioGroup rgSmallAlert1,
      @NonNull RadioGroup rgSmallAlert2) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.rgBigAlert1 = rgBigAlert1;
    this.rgBigAlert2 = rgBigAlert2;
    this.rgSmallAlert1 = rgSmallAlert1;
    this.rgSmallAlert2 = rgSmallAlert2;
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
  public static PopSetAlertSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToRoot false yields an unattached LinearLayout root, which
    // the caller must attach itself.
    View view = inflater.inflate(R.layout.pop_set_alert_switch, null, false);
    return bind(view);
  }

  /**
   * Bind existing views within the root view of a pre-inflated layout.
   */
  @NonNull
  public static PopSetAlertSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so breaking out of this block leaves id holding the failed
    // child's id. If btn_confirm and rg_small_alert2 are both missing, the exception names
    // btn_confirm, because it is checked earlier.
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

      // The eight radio buttons are found only to prove they exist. Removing one from the layout
      // makes bind throw, even though no field refers to it.
      id = R.id.rb_big_alert1_close;
      MaterialRadioButton rbBigAlert1Close = ViewBindings.findChildViewById(rootView, id);
      if (rbBigAlert1Close == null) {
        break missingId;
      }

      id = R.id.rb_big_alert1_open;
      MaterialRadioButton rbBigAlert1Open = ViewBindings.findChildViewById(rootView, id);
      if (rbBigAlert1Open == null) {
        break missingId;
      }

      id = R.id.rb_big_alert2_close;
      MaterialRadioButton rbBigAlert2Close = ViewBindings.findChildViewById(rootView, id);
      if (rbBigAlert2Close == null) {
        break missingId;
      }

      id = R.id.rb_big_alert2_open;
      MaterialRadioButton rbBigAlert2Open = ViewBindings.findChildViewById(rootView, id);
      if (rbBigAlert2Open == null) {
        break missingId;
      }

      id = R.id.rb_small_alert1_close;
      MaterialRadioButton rbSmallAlert1Close = ViewBindings.findChildViewById(rootView, id);
      if (rbSmallAlert1Close == null) {
        break missingId;
      }

      id = R.id.rb_small_alert1_open;
      MaterialRadioButton rbSmallAlert1Open = ViewBindings.findChildViewById(rootView, id);
      if (rbSmallAlert1Open == null) {
        break missingId;
      }

      id = R.id.rb_small_alert2_close;
      MaterialRadioButton rbSmallAlert2Close = ViewBindings.findChildViewById(rootView, id);
      if (rbSmallAlert2Close == null) {
        break missingId;
      }

      id = R.id.rb_small_alert2_open;
      MaterialRadioButton rbSmallAlert2Open = ViewBindings.findChildViewById(rootView, id);
      if (rbSmallAlert2Open == null) {
        break missingId;
      }

      id = R.id.rg_big_alert1;
      RadioGroup rgBigAlert1 = ViewBindings.findChildViewById(rootView, id);
      if (rgBigAlert1 == null) {
        break missingId;
      }

      id = R.id.rg_big_alert2;
      RadioGroup rgBigAlert2 = ViewBindings.findChildViewById(rootView, id);
      if (rgBigAlert2 == null) {
        break missingId;
      }

      id = R.id.rg_small_alert1;
      RadioGroup rgSmallAlert1 = ViewBindings.findChildViewById(rootView, id);
      if (rgSmallAlert1 == null) {
        break missingId;
      }

      id = R.id.rg_small_alert2;
      RadioGroup rgSmallAlert2 = ViewBindings.findChildViewById(rootView, id);
      if (rgSmallAlert2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout root must be that type or a subclass.
      return new PopSetAlertSwitchBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          rgBigAlert1, rgBigAlert2, rgSmallAlert1, rgSmallAlert2);
    }
    // getResourceName turns the numeric id into a package:type/entry string for the message. An id
    // unknown to these resources would instead throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
