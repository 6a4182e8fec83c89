/*
 * View binding for the feedback_screen layout. The root is itself a ScrollView, so rootView and
 * sceneRoot refer to the same view. inflate always inflates detached, attaches to the parent
 * afterwards if asked, and then binds.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obnerex.community.R;

public final class FeedbackScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView sceneRoot;

  private FeedbackScreenBinding(@NonNull ScrollView rootView, @NonNull ScrollView sceneRoot) {
    this.rootView = rootView;
    this.sceneRoot = sceneRoot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed along with false, so layout params are resolved against the parent but
    // attaching waits until the step below.
    View root = inflater.inflate(R.layout.feedback_screen, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackScreenBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a ScrollView.
    ScrollView sceneRoot = (ScrollView) rootView;

    return new FeedbackScreenBinding((ScrollView) rootView, sceneRoot);
  }
}
