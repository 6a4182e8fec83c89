/*
 * Declares the data-binding class for the feedback free-form scene layout. It holds the text
 * input, its container, the included header binding, the next and privacy-policy buttons, and the
 * contact opt-in switch, plus two bindable variables: the feedback view model and the scene
 * delegate. The variables are set through abstract setters that subclasses implement, and the
 * getters return the protected fields those subclasses assign. Every inflate and bind overload
 * ends in a ViewDataBinding call keyed by this layout's resource id. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent().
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obnerex.community.R;
import com.obnerex.community.feedbackui.FreeFormSceneDelegate;
import com.obnerex.community.feedbackui.model.FeedbackViewModel;

public abstract class FeedbackFreeFormSceneBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText freeFormFeedback;

  @NonNull
  public final TextInputLayout freeFormFeedbackContainer;

  /**
   * The header is a nested binding for an included layout, so its views are reached through this
   * object rather than as fields here.
   */
  @NonNull
  public final FeedbackHeaderTitleBinding header;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final SwitchMaterial optInToContactSwitch;

  @NonNull
  public final MaterialButton privacyPolicyButton;

  /**
   * Read back by getViewModel. The value comes only from a subclass's setViewModel, so it is null
   * until that is called.
   */
  @Bindable
  protected FeedbackViewModel mViewModel;

  /**
   * Holds the scene delegate that setScene supplies. getScene returns null until it has been set.
   */
  @Bindable
  protected FreeFormSceneDelegate mScene;

  protected FeedbackFreeFormSceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText freeFormFeedback, TextInputLayout freeFormFeedbackContainer,
      FeedbackHeaderTitleBinding header, MaterialButton nextButton,
      SwitchMaterial optInToContactSwitch, MaterialButton privacyPolicyButton) {
    // The binding component, the root view and the number of local observable fields go to
    // ViewDataBinding, which uses the count to track observables.
    super(_bindingComponent, _root, _localFieldCount);
    this.freeFormFeedback = freeFormFeedback;
    this.freeFormFeedbackContainer = freeFormFeedbackContainer;
    this.header = header;
    this.nextButton = nextButton;
    this.optInToContactSwitch = optInToContactSwitch;
    this.privacyPolicyButton = privacyPolicyButton;
  }

  public abstract void setViewModel(@Nullable FeedbackViewModel viewModel);

  @Nullable
  public FeedbackViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setScene(@Nullable FreeFormSceneDelegate scene);

  @Nullable
  public FreeFormSceneDelegate getScene() {
    return mScene;
  }

  @NonNull
  public static FeedbackFreeFormSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. The parent and attach handling are left to
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeedbackFreeFormSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its id and returns the matching binding typed as this
    // class.
    return ViewDataBinding.<FeedbackFreeFormSceneBinding>inflateInternal(inflater, R.layout.feedback_free_form_scene, root, attachToRoot, component);
  }

  @NonNull
  public static FeedbackFreeFormSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeedbackFreeFormSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the inflated layout is not attached anywhere.
    return ViewDataBinding.<FeedbackFreeFormSceneBinding>inflateInternal(inflater, R.layout.feedback_free_form_scene, null, false, component);
  }

  @NonNull
  public static FeedbackFreeFormSceneBinding bind(@NonNull View view) {
    // Binds an existing view using the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedbackFreeFormSceneBinding bind(@NonNull View view, @Nullable Object component) {
    // The static bind in ViewDataBinding is checked against this layout id and returns a general
    // ViewDataBinding, which is cast to this class here.
    return (FeedbackFreeFormSceneBinding) bind(component, view, R.layout.feedback_free_form_scene);
  }
}
