/*
 * Declares the binding for the issues screen. It holds an included header bound through
 * FeedbackHeaderTitleBinding, a RecyclerView of issues, a next button and a subtitle. It also
 * holds two bindable variables, a FeedbackViewModel and an IssuesScene. The constructor only
 * stores the views it is handed, and setViewModel and setScene are abstract so the implementation
 * can mark its own dirty bits. Every inflate and bind variant targets layout
 * feedback_issues_scene, and the forms without a component use DataBindingUtil's default.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.obnerex.community.R;
import com.obnerex.community.feedbackui.IssuesScene;
import com.obnerex.community.feedbackui.model.FeedbackViewModel;

public abstract class FeedbackIssuesSceneBinding extends ViewDataBinding {
  @NonNull
  public final FeedbackHeaderTitleBinding header;

  @NonNull
  public final RecyclerView issues;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final TextView subtitle;

  /**
   * mViewModel and mScene are written by the implementing class's setters; the getters return them
   * as they are and give null before they are set.
   */
  @Bindable
  protected FeedbackViewModel mViewModel;

  @Bindable
  protected IssuesScene mScene;

  protected FeedbackIssuesSceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FeedbackHeaderTitleBinding header, RecyclerView issues, MaterialButton nextButton,
      TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.issues = issues;
    this.nextButton = nextButton;
    this.subtitle = subtitle;
  }

  public abstract void setViewModel(@Nullable FeedbackViewModel viewModel);

  @Nullable
  public FeedbackViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setScene(@Nullable IssuesScene scene);

  @Nullable
  public IssuesScene getScene() {
    return mScene;
  }

  @NonNull
  public static FeedbackIssuesSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedbackIssuesSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FeedbackIssuesSceneBinding>inflateInternal(inflater, R.layout.feedback_issues_scene, root, attachToRoot, component);
  }

  @NonNull
  public static FeedbackIssuesSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedbackIssuesSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FeedbackIssuesSceneBinding>inflateInternal(inflater, R.layout.feedback_issues_scene, null, false, component);
  }

  /**
   * Uses the default component, so a component installed with DataBindingUtil.setDefaultComponent
   * applies here.
   */
  public static FeedbackIssuesSceneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedbackIssuesSceneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning the binding built for layout feedback_issues_scene.
    return (FeedbackIssuesSceneBinding)bind(component, view, R.layout.feedback_issues_scene);
  }
}
