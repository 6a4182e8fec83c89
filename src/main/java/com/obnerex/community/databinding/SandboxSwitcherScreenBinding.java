/*
 * Declares the typed view fields and the bindable viewModel variable for the
 * sandbox_switcher_screen data-binding layout and leaves the setter and the binding logic to a
 * subclass. The static inflate and bind overloads pass the layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind, and they fall back to DataBindingUtil's
 * default component when none is given. Which concrete binding object comes back is decided by the
 * data-binding library from the layout id, not by this class.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.obnerex.community.R;
import com.obnerex.community.activity.SandboxSwitcherViewModel;
import com.obnerex.community.activity.UrlTextInputLayout;

public abstract class SandboxSwitcherScreenBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final UrlTextInputLayout customUrl;

  @NonNull
  public final View divider;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final MaterialButton switchButton;

  @NonNull
  public final TextView title;

  /**
   * Protected so the subclass setter can write it; getViewModel returns whatever was set last, and
   * that is null until setViewModel is called.
   */
  @Bindable
  protected SandboxSwitcherViewModel mViewModel;

  /**
   * The bindingComponent, root and local field count go to ViewDataBinding, and the six views are
   * stored exactly as passed in.
   */
  protected SandboxSwitcherScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinator, UrlTextInputLayout customUrl, View divider, Spinner spinner,
      MaterialButton switchButton, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.customUrl = customUrl;
    this.divider = divider;
    this.spinner = spinner;
    this.switchButton = switchButton;
    this.title = title;
  }

  /**
   * Abstract so the implementation can mark the binding dirty and schedule a rebind along with
   * storing the value.
   */
  public abstract void setViewModel(@Nullable SandboxSwitcherViewModel viewModel);

  @Nullable
  public SandboxSwitcherViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SandboxSwitcherScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SandboxSwitcherScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SandboxSwitcherScreenBinding>inflateInternal(inflater, R.layout.sandbox_switcher_screen, root, attachToRoot, component);
  }

  @NonNull
  public static SandboxSwitcherScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SandboxSwitcherScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SandboxSwitcherScreenBinding>inflateInternal(inflater, R.layout.sandbox_switcher_screen, null, false, component);
  }

  @NonNull
  public static SandboxSwitcherScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SandboxSwitcherScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // bind returns a ViewDataBinding chosen by the layout id, and the cast relies on
    // sandbox_switcher_screen mapping to this type.
    return (SandboxSwitcherScreenBinding)bind(component, view, R.layout.sandbox_switcher_screen);
  }
}
