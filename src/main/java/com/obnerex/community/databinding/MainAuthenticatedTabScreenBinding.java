/*
 * Abstract data-binding base for the main_authenticated_tab_screen layout. It exposes a guideline,
 * a login action button and a message text, and declares no bindable variables. Each static
 * factory inflates or binds this layout through ViewDataBinding, and the default
 * DataBindingComponent is used when the caller gives none.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.obnerex.community.R;

public abstract class MainAuthenticatedTabScreenBinding extends ViewDataBinding {
  @NonNull
  public final Guideline centerGuideline2;

  @NonNull
  public final MaterialButton tabRequiresLoginAction;

  @NonNull
  public final MaterialTextView tabRequiresLoginMessage;

  /**
   * Subclasses provide the views from their bindings array. _localFieldCount sets how many
   * observable slots ViewDataBinding reserves.
   */
  protected MainAuthenticatedTabScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline centerGuideline2, MaterialButton tabRequiresLoginAction,
      MaterialTextView tabRequiresLoginMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerGuideline2 = centerGuideline2;
    this.tabRequiresLoginAction = tabRequiresLoginAction;
    this.tabRequiresLoginMessage = tabRequiresLoginMessage;
  }

  @NonNull
  public static MainAuthenticatedTabScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainAuthenticatedTabScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. root also provides the layout
    // params for the view's top element.
    return ViewDataBinding.<MainAuthenticatedTabScreenBinding>inflateInternal(inflater, R.layout.main_authenticated_tab_screen, root, attachToRoot, component);
  }

  @NonNull
  public static MainAuthenticatedTabScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainAuthenticatedTabScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is created detached and its layout params are not
    // resolved against a parent.
    return ViewDataBinding.<MainAuthenticatedTabScreenBinding>inflateInternal(inflater, R.layout.main_authenticated_tab_screen, null, false, component);
  }

  public static MainAuthenticatedTabScreenBinding bind(@NonNull View view) {
    // Passes on with the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainAuthenticatedTabScreenBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view was inflated from main_authenticated_tab_screen.
    return (MainAuthenticatedTabScreenBinding)bind(component, view, R.layout.main_authenticated_tab_screen);
  }
}
