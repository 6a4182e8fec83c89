/*
 * Abstract binding for the main_screen layout. It holds the views that screen code reaches by
 * name, including the included tab-login binding, plus the activity and view model variables. The
 * static inflate and bind methods all pass R.layout.main_screen to ViewDataBinding, and use the
 * default component when none is given. The concrete subclass supplies the setters and the binding
 * logic.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obnerex.community.R;
import com.obnerex.community.activity.CommunitiesWebviewActivity;
import com.obnerex.community.activity.model.MainViewModel;

public abstract class MainScreenBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout navigationMoreLayout;

  @NonNull
  public final RecyclerView navigationMoreMenu;

  /**
   * The included layout, exposed as its own binding rather than as a plain view.
   */
  @NonNull
  public final MainAuthenticatedTabScreenBinding tabRequiresLogin;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout webViewCollection;

  /**
   * Read through getActivity; only the subclass setter writes it, and that setter also marks the
   * binding dirty.
   */
  @Bindable
  protected CommunitiesWebviewActivity mActivity;

  @Bindable
  protected MainViewModel mViewModel;

  protected MainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigation, CoordinatorLayout coordinator,
      LinearLayout navigationMoreLayout, RecyclerView navigationMoreMenu,
      MainAuthenticatedTabScreenBinding tabRequiresLogin, Toolbar toolbar,
      FrameLayout webViewCollection) {
    // _localFieldCount is the number of observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.coordinator = coordinator;
    this.navigationMoreLayout = navigationMoreLayout;
    this.navigationMoreMenu = navigationMoreMenu;
    this.tabRequiresLogin = tabRequiresLogin;
    this.toolbar = toolbar;
    this.webViewCollection = webViewCollection;
  }

  public abstract void setActivity(@Nullable CommunitiesWebviewActivity activity);

  @Nullable
  public CommunitiesWebviewActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil holds as default at call time, possibly
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainScreenBinding>inflateInternal(inflater, R.layout.main_screen, root, attachToRoot, component);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach mean the caller must add the returned root to a view tree
    // itself.
    return ViewDataBinding.<MainScreenBinding>inflateInternal(inflater, R.layout.main_screen, null, false, component);
  }

  public static MainScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from main_screen, since bind looks up the
    // binding class by that layout id.
    return (MainScreenBinding)bind(component, view, R.layout.main_screen);
  }
}
