/*
 * Binds one item_main_table tile: a FrameLayout root that also serves as contentContainer, a
 * MaterialCardView card and nine MaterialTextView fields. bind walks twelve IDs in a fixed order
 * and throws on the first missing one, and badge_row and view_line must be present for it to
 * succeed as well. inflate offers no parent, so the root's XML layout_ attributes are not applied
 * until the caller adds the tile to a container.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drataza.pad.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemMainTableBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialCardView card;

  /**
   * Set from the root itself by bind, so it is the same FrameLayout as rootView rather than a
   * separate child.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final MaterialTextView tvAddMealSign;

  @NonNull
  public final MaterialTextView tvCui;

  @NonNull
  public final MaterialTextView tvCustom;

  @NonNull
  public final MaterialTextView tvCustom3;

  @NonNull
  public final MaterialTextView tvCustom4;

  @NonNull
  public final MaterialTextView tvCustom5;

  @NonNull
  public final MaterialTextView tvPeopleNum;

  @NonNull
  public final MaterialTextView tvStatus;

  @NonNull
  public final MaterialTextView tvTableNum;

  /**
   * Argument order matches the field order, and bind passes views in that same order, so adding a
   * field means changing the constructor, its assignments and the call in bind together.
   */
  public ItemMainTableBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card,
      @NonNull FrameLayout contentContainer, @NonNull MaterialTextView tvAddMealSign,
      @NonNull MaterialTextView tvCui, @NonNull MaterialTextView tvCustom,
      @NonNull MaterialTextView tvCustom3, @NonNull MaterialTextView tvCustom4,
      @NonNull MaterialTextView tvCustom5, @NonNull MaterialTextView tvPeopleNum,
      @NonNull MaterialTextView tvStatus, @NonNull MaterialTextView tvTableNum) {
    this.rootView = rootView;
    this.card = card;
    this.contentContainer = contentContainer;
    this.tvAddMealSign = tvAddMealSign;
    this.tvCui = tvCui;
    this.tvCustom = tvCustom;
    this.tvCustom3 = tvCustom3;
    this.tvCustom4 = tvCustom4;
    this.tvCustom5 = tvCustom5;
    this.tvPeopleNum = tvPeopleNum;
    this.tvStatus = tvStatus;
    this.tvTableNum = tvTableNum;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainTableBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_main_table, null, false));
  }

  @NonNull
  public static ItemMainTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badge_row;
      // badge_row is assigned to ConstraintLayout, so a view of another class under that ID throws
      // ClassCastException; it is checked first, so its absence is reported before any other ID.
      ConstraintLayout badgeRow = ViewBindings.findChildViewById(rootView, id);
      if (badgeRow == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // This root cast happens after badge_row and card are found, so a missing badge_row or card
      // is reported as a missing ID, while a wrong root type with both present throws
      // ClassCastException here.
      FrameLayout contentContainer = (FrameLayout) rootView;

      id = R.id.tv_addMealSign;
      MaterialTextView tvAddMealSign = ViewBindings.findChildViewById(rootView, id);
      if (tvAddMealSign == null) {
        break missingId;
      }

      id = R.id.tv_cui;
      MaterialTextView tvCui = ViewBindings.findChildViewById(rootView, id);
      if (tvCui == null) {
        break missingId;
      }

      id = R.id.tv_custom;
      MaterialTextView tvCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom == null) {
        break missingId;
      }

      // IDs with underscores map to camel-case fields: tv_custom_3 fills tvCustom3, and likewise
      // for 4 and 5.
      id = R.id.tv_custom_3;
      MaterialTextView tvCustom3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom3 == null) {
        break missingId;
      }

      id = R.id.tv_custom_4;
      MaterialTextView tvCustom4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom4 == null) {
        break missingId;
      }

      id = R.id.tv_custom_5;
      MaterialTextView tvCustom5 = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom5 == null) {
        break missingId;
      }

      id = R.id.tv_peopleNum;
      MaterialTextView tvPeopleNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleNum == null) {
        break missingId;
      }

      id = R.id.tv_status;
      MaterialTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_table_num;
      MaterialTextView tvTableNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTableNum == null) {
        break missingId;
      }

      id = R.id.view_line;
      // view_line is taken as a plain View, so any view class with this ID passes; only its
      // presence is checked.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; this cast of rootView cannot fail, because
      // the same object was already cast above.
      return new ItemMainTableBinding((FrameLayout) rootView, card, contentContainer,
          tvAddMealSign, tvCui, tvCustom, tvCustom3, tvCustom4, tvCustom5, tvPeopleNum, tvStatus,
          tvTableNum);
    }
    // With twelve sequential lookups, each run reports only the first absent ID, so fixing one
    // missing view in the layout can expose the next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
