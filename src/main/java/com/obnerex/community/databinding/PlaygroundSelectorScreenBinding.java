/*
 * Wraps the views of the playground_selector_screen layout in one object that has a typed field
 * for each view, so callers reach them without repeated lookups. Callers either inflate the layout
 * through an inflate overload, which always ends in bind, or pass an already inflated root
 * straight to bind. bind looks up each required child by id in a fixed order and throws at the
 * first one it can't find, naming that id's resource. When every lookup succeeds, bind casts the
 * root to CoordinatorLayout and builds the binding, whose final fields then keep pointing at the
 * same views.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.obnerex.community.R;
import com.obnerex.community.activity.UrlTextInputLayout;

public final class PlaygroundSelectorScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCheckBox ignoreUrlTestingErrors;

  @NonNull
  public final MaterialButton launchCommunityButton;

  @NonNull
  public final ScrollView playgroundCommunitySelection;

  @NonNull
  public final ConstraintLayout playgroundEula;

  @NonNull
  public final MaterialButton playgroundEulaAgree;

  @NonNull
  public final WebView playgroundEulaWebView;

  @NonNull
  public final TextView playgroundWelcomeToLabel;

  @NonNull
  public final TextView textView;

  @NonNull
  public final UrlTextInputLayout urlInputTextLayout;

  /**
   * Private, so bind is the only way to get an instance, and bind reaches this call only after all
   * nine lookups have returned non-null views.
   */
  private PlaygroundSelectorScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCheckBox ignoreUrlTestingErrors,
      @NonNull MaterialButton launchCommunityButton,
      @NonNull ScrollView playgroundCommunitySelection,
      @NonNull ConstraintLayout playgroundEula, @NonNull MaterialButton playgroundEulaAgree,
      @NonNull WebView playgroundEulaWebView, @NonNull TextView playgroundWelcomeToLabel,
      @NonNull TextView textView, @NonNull UrlTextInputLayout urlInputTextLayout) {
    this.rootView = rootView;
    this.ignoreUrlTestingErrors = ignoreUrlTestingErrors;
    this.launchCommunityButton = launchCommunityButton;
    this.playgroundCommunitySelection = playgroundCommunitySelection;
    this.playgroundEula = playgroundEula;
    this.playgroundEulaAgree = playgroundEulaAgree;
    this.playgroundEulaWebView = playgroundEulaWebView;
    this.playgroundWelcomeToLabel = playgroundWelcomeToLabel;
    this.textView = textView;
    this.urlInputTextLayout = urlInputTextLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaygroundSelectorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaygroundSelectorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and adds the view afterwards, so root is the layout's own root
    // view; inflating with true would return the parent, and bind would then run against the wrong
    // view.
    View root = inflater.inflate(R.layout.playground_selector_screen, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaygroundSelectorScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if ignoreUrlTestingErrors is found but launchCommunityButton is not, id already
    // holds R.id.launchCommunityButton when the break runs, and that is the name reported.
    missingId: {
      id = R.id.ignoreUrlTestingErrors;
      MaterialCheckBox ignoreUrlTestingErrors = ViewBindings.findChildViewById(rootView, id);
      if (ignoreUrlTestingErrors == null) {
        break missingId;
      }

      id = R.id.launchCommunityButton;
      MaterialButton launchCommunityButton = ViewBindings.findChildViewById(rootView, id);
      if (launchCommunityButton == null) {
        break missingId;
      }

      id = R.id.playgroundCommunitySelection;
      ScrollView playgroundCommunitySelection = ViewBindings.findChildViewById(rootView, id);
      if (playgroundCommunitySelection == null) {
        break missingId;
      }

      id = R.id.playgroundEula;
      ConstraintLayout playgroundEula = ViewBindings.findChildViewById(rootView, id);
      if (playgroundEula == null) {
        break missingId;
      }

      id = R.id.playgroundEulaAgree;
      MaterialButton playgroundEulaAgree = ViewBindings.findChildViewById(rootView, id);
      if (playgroundEulaAgree == null) {
        break missingId;
      }

      id = R.id.playgroundEulaWebView;
      WebView playgroundEulaWebView = ViewBindings.findChildViewById(rootView, id);
      if (playgroundEulaWebView == null) {
        break missingId;
      }

      // The resource id here is snake_case while the field is camelCase, so a rename in the layout
      // has to keep this lookup in step.
      id = R.id.playground_welcome_to_label;
      TextView playgroundWelcomeToLabel = ViewBindings.findChildViewById(rootView, id);
      if (playgroundWelcomeToLabel == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.urlInputTextLayout;
      UrlTextInputLayout urlInputTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (urlInputTextLayout == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a CoordinatorLayout; any other root type fails
      // here with ClassCastException even when all children were found.
      return new PlaygroundSelectorScreenBinding((CoordinatorLayout) rootView,
          ignoreUrlTestingErrors, launchCommunityButton, playgroundCommunitySelection,
          playgroundEula, playgroundEulaAgree, playgroundEulaWebView, playgroundWelcomeToLabel,
          textView, urlInputTextLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
