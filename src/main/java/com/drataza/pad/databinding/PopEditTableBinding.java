/*
 * Binds the pop_edit_table layout, a LinearLayout with table name and number inputs, a radio group
 * and cancel and confirm buttons. inflate creates the tree with no parent and passes the root to
 * bind. bind checks seven ids in alphabetical order and builds the holder from five of them.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * Generated Java class representing an XML layout named
 * `res/layout/pop_edit_table.xml`.
 */
@SuppressWarnings("all")
public final class PopEditTableBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final EditText etTableName;

  @NonNull
  public final EditText etTableNum;

  @NonNull
  public final RadioGroup radioGroupTable;

  public PopEditTableBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirm, @NonNull EditText etTableName,
      @NonNull EditText etTableNum, @NonNull RadioGroup radioGroupTable) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etTableName = etTableName;
    this.etTableNum = etTableNum;
    this.radioGroupTable = radioGroupTable;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopEditTableBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.pop_edit_table, null, false));
  }

  @NonNull
  public static PopEditTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // big_table and small_table are MaterialRadioButtons that must both exist, but they get no
      // fields. Callers reach the choice only through the radio group.
      id = R.id.big_table;
      MaterialRadioButton bigTable = ViewBindings.<MaterialRadioButton>findChildViewById(rootView, id);
      if (bigTable == null) {
        break missingId;
      }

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

      id = R.id.et_table_name;
      EditText etTableName = ViewBindings.<EditText>findChildViewById(rootView, id);
      if (etTableName == null) {
        break missingId;
      }

      id = R.id.et_table_num;
      EditText etTableNum = ViewBindings.<EditText>findChildViewById(rootView, id);
      if (etTableNum == null) {
        break missingId;
      }

      id = R.id.small_table;
      MaterialRadioButton smallTable = ViewBindings.<MaterialRadioButton>findChildViewById(rootView, id);
      if (smallTable == null) {
        break missingId;
      }

      // The group's id is table, while its field is radioGroupTable, so renaming the id in the
      // layout breaks this lookup even though the field name suggests otherwise.
      id = R.id.table;
      RadioGroup radioGroupTable = ViewBindings.<RadioGroup>findChildViewById(rootView, id);
      if (radioGroupTable == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The two EditTexts are passed name first, then number.
      return new PopEditTableBinding((LinearLayout) rootView, btnCancel, btnConfirm, etTableName,
          etTableNum, radioGroupTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
