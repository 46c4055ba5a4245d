/*
 * Base class for the activity_main data binding: it keeps the views and the viewModel variable,
 * while the subclass ActivityMainBindingImpl supplies the view lookup and setViewModel. inflate is
 * the only factory here; it inflates the layout without a parent and hands the root to that
 * subclass together with a null binding component.
 */
package com.drataza.pad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drataza.pad.R;
import com.drataza.pad.ui.MainViewModel;

/**
 * Data binding of res/layout/activity_main.xml (variable viewModel: MainViewModel).
 * ActivityMainBindingImpl maps the views and runs the bindings.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTable;

  @NonNull
  public final AppCompatImageView ivSetup;

  @NonNull
  public final RecyclerView mRvHastenMeal;

  @NonNull
  public final View mqttStatusDot;

  @NonNull
  public final LinearLayout scrollIndicator;

  @NonNull
  public final RecyclerView statusRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /** Shown while viewModel.syncingLiveData is true. */
  @NonNull
  public final ConstraintLayout syncingView;

  @NonNull
  public final RecyclerView tableRecycler;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final RecyclerView zoneRecycler;

  /**
   * Null until a view model is set; getViewModel returns it as is.
   */
  @Nullable
  protected MainViewModel viewModel;

  /**
   * Parameter order differs from field order, with syncingView first; four RecyclerView and two
   * ConstraintLayout parameters share types, so a swapped argument still compiles but binds the
   * wrong view.
   */
  protected ActivityMainBinding(@Nullable DataBindingComponent _bindingComponent, View _root,
      ConstraintLayout syncingView, ConstraintLayout clTable, AppCompatImageView ivSetup,
      RecyclerView mRvHastenMeal, View mqttStatusDot, LinearLayout scrollIndicator,
      RecyclerView statusRecycler, SwipeRefreshLayout swipeRefresh, RecyclerView tableRecycler,
      AppCompatTextView tvTitle, RecyclerView zoneRecycler) {
    // One local field: the viewModel.syncingLiveData registration.
    super(_bindingComponent, _root, 1);
    this.syncingView = syncingView;
    this.clTable = clTable;
    this.ivSetup = ivSetup;
    this.mRvHastenMeal = mRvHastenMeal;
    this.mqttStatusDot = mqttStatusDot;
    this.scrollIndicator = scrollIndicator;
    this.statusRecycler = statusRecycler;
    this.swipeRefresh = swipeRefresh;
    this.tableRecycler = tableRecycler;
    this.tvTitle = tvTitle;
    this.zoneRecycler = zoneRecycler;
  }

  /**
   * Abstract here; ActivityMainBindingImpl implements it.
   */
  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated unattached, so whoever uses getRoot must attach it; the null second
    // argument goes straight to ActivityMainBindingImpl.
    return new ActivityMainBindingImpl(inflater.inflate(R.layout.activity_main, null, false), null);
  }
}
