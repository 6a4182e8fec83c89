/*
 * Declares the binding for a single issue row: one MaterialCheckBox named text1, plus the bindable
 * IssueItem it shows. Each static inflate and bind method resolves to layout feedback_issue_item.
 * The forms without a component argument fall back to DataBindingUtil's default component. setItem
 * is left to the implementing class, which also marks its own dirty state.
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

import com.obnerex.community.R;
import com.obnerex.community.feedbackui.model.FeedbackViewModel;

public abstract class FeedbackIssueItemBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox text1;

  /**
   * Written by the implementing class's setItem; getItem only reads it back and is null until an
   * item is set.
   */
  @Bindable
  protected FeedbackViewModel.IssueItem mItem;

  /**
   * _localFieldCount is passed through to ViewDataBinding; the implementation passes 0 because it
   * observes no fields.
   */
  protected FeedbackIssueItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.checkbox.MaterialCheckBox text1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text1 = text1;
  }

  public abstract void setItem(@Nullable FeedbackViewModel.IssueItem item);

  @Nullable
  public FeedbackViewModel.IssueItem getItem() {
    return mItem;
  }

  @NonNull
  public static FeedbackIssueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedbackIssueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding built for it, typed as this
    // class.
    return ViewDataBinding.<FeedbackIssueItemBinding>inflateInternal(inflater, R.layout.feedback_issue_item, root, attachToRoot, component);
  }

  @NonNull
  public static FeedbackIssueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedbackIssueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FeedbackIssueItemBinding>inflateInternal(inflater, R.layout.feedback_issue_item, null, false, component);
  }

  public static FeedbackIssueItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedbackIssueItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FeedbackIssueItemBinding)bind(component, view, R.layout.feedback_issue_item);
  }
}
