/*
 * Abstract data-binding base for the feedback_policy_screen layout. It exposes the app bar and the
 * toolbar and holds the bindable scene delegate. Subclasses implement setScene. Every static
 * factory ends in inflateInternal or ViewDataBinding.bind for this layout, and the default
 * DataBindingComponent is used when the caller gives none.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.obnerex.community.R;
import com.obnerex.community.feedbackui.PrivacyPolicySceneDelegate;

public abstract class FeedbackPolicyScreenBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Written by the subclass's setScene and read back by getScene.
   */
  @Bindable
  protected PrivacyPolicySceneDelegate mScene;

  protected FeedbackPolicyScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
  }

  /**
   * In the shown implementation, this stores the delegate, sets its dirty bit and schedules a
   * rebind.
   */
  public abstract void setScene(@Nullable PrivacyPolicySceneDelegate scene);

  @Nullable
  public PrivacyPolicySceneDelegate getScene() {
    return mScene;
  }

  @NonNull
  public static FeedbackPolicyScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeedbackPolicyScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. root also provides the layout
    // params for the view's top element.
    return ViewDataBinding.<FeedbackPolicyScreenBinding>inflateInternal(inflater, R.layout.feedback_policy_screen, root, attachToRoot, component);
  }

  @NonNull
  public static FeedbackPolicyScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeedbackPolicyScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is created detached and its layout params are not resolved
    // against any parent.
    return ViewDataBinding.<FeedbackPolicyScreenBinding>inflateInternal(inflater, R.layout.feedback_policy_screen, null, false, component);
  }

  public static FeedbackPolicyScreenBinding bind(@NonNull View view) {
    // Passes on with the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedbackPolicyScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from feedback_policy_screen.
    return (FeedbackPolicyScreenBinding)bind(component, view, R.layout.feedback_policy_screen);
  }
}
