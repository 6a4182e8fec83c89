/*
 * Declares typed fields for the views of the shared_cookie_screen layout, plus two bindable
 * variables, a view model and a navigator, whose setters the implementing class supplies. The
 * inflate and bind overloads pass the layout id to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, and they use DataBindingUtil's default component when none is passed. Each
 * getter returns the value set last and returns null until its setter has been called.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.obnerex.community.R;
import com.obnerex.community.sharedcookie.SharedCookieViewModel;
import com.obnerex.community.sharedcookie.ui.SharedCookieNavigator;

public abstract class SharedCookieScreenBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton back;

  @NonNull
  public final AppCompatImageButton forward;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextView urlLocation;

  @NonNull
  public final TextView urlTitle;

  @NonNull
  public final WebView webView;

  @Bindable
  protected SharedCookieViewModel mViewModel;

  @Bindable
  protected SharedCookieNavigator mNavigator;

  /**
   * Forwards the component, the root and the local field count to ViewDataBinding and stores the
   * seven views as given.
   */
  protected SharedCookieScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton back, AppCompatImageButton forward, Guideline guideline,
      MaterialToolbar topAppBar, TextView urlLocation, TextView urlTitle, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.forward = forward;
    this.guideline = guideline;
    this.topAppBar = topAppBar;
    this.urlLocation = urlLocation;
    this.urlTitle = urlTitle;
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable SharedCookieViewModel viewModel);

  @Nullable
  public SharedCookieViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Abstract like setViewModel, so the implementation can update its views when the navigator
   * changes.
   */
  public abstract void setNavigator(@Nullable SharedCookieNavigator navigator);

  @Nullable
  public SharedCookieNavigator getNavigator() {
    return mNavigator;
  }

  @NonNull
  public static SharedCookieScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SharedCookieScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the plain view bindings, attachToRoot is passed straight through to inflateInternal,
    // which takes care of attaching.
    return ViewDataBinding.<SharedCookieScreenBinding>inflateInternal(inflater, R.layout.shared_cookie_screen, root, attachToRoot, component);
  }

  @NonNull
  public static SharedCookieScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SharedCookieScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attaching.
    return ViewDataBinding.<SharedCookieScreenBinding>inflateInternal(inflater, R.layout.shared_cookie_screen, null, false, component);
  }

  @NonNull
  public static SharedCookieScreenBinding bind(@NonNull View view) {
    // Supplies the default component and delegates to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SharedCookieScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on shared_cookie_screen resolving to a subclass of this type.
    return (SharedCookieScreenBinding)bind(component, view, R.layout.shared_cookie_screen);
  }
}
