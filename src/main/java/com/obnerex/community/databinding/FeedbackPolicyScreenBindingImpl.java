/*
 * Data-binding implementation for the policy screen. A full invalidate (bit 0x2) loads the privacy
 * policy string into the text view through setHtmlText. A scene change (bit 0x1) connects the
 * toolbar's navigation click to the scene's back method through a reusable Function0Impl. There
 * are no observed fields, so only setScene and invalidateAll trigger rebinds.
 */
package com.obnerex.community.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnerex.community.R;

public class FeedbackPolicyScreenBindingImpl extends FeedbackPolicyScreenBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // The app bar is the only view without a binding expression. It goes to slot 3, and
    // mapBindings fills the root, toolbar and policy text in slots 0 to 2.
    sViewsWithIds.put(R.id.appBarLayout, 3);
  }
  // views
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

  @NonNull
  private final com.google.android.material.textview.MaterialTextView policyText;
  // variables
  @Nullable
  private Function0Impl mSceneBackKotlinJvmFunctionsFunction0;

  public FeedbackPolicyScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array has 4 slots: root 0, toolbar 1, policy text 2 and app bar 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FeedbackPolicyScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // A local field count of 0 means there is nothing observable, which matches the empty
    // onFieldChange.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[3]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
        );
    this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.coordinatorLayout.setTag(null);
    this.policyText = (com.google.android.material.textview.MaterialTextView) bindings[2];
    this.policyText.setTag(null);
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 2 is the full-invalidate bit, and it falls under both masks in executeBindings, 0x2
      // and 0x3.
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (4 == variableId) {
      setScene((com.obnerex.community.feedbackui.PrivacyPolicySceneDelegate) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setScene(@Nullable com.obnerex.community.feedbackui.PrivacyPolicySceneDelegate Scene) {
    this.mScene = Scene;
    synchronized(this) {
      // Bit 0x1 reruns only the toolbar navigation wiring, under mask 0x3. The policy text is left
      // alone.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // No slots are observed, so this always returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.obnerex.community.feedbackui.PrivacyPolicySceneDelegate Scene = mScene;
    Function0Impl sceneBackKotlinJvmFunctionsFunction0 = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With no scene, the function stays null, and null is passed to setOnNavigationClick.
        if (Scene != null) {
            // read scene.back
            sceneBackKotlinJvmFunctionsFunction0 = (mSceneBackKotlinJvmFunctionsFunction0 == null) ? (mSceneBackKotlinJvmFunctionsFunction0 = new Function0Impl()) : mSceneBackKotlinJvmFunctionsFunction0;
            sceneBackKotlinJvmFunctionsFunction0 = sceneBackKotlinJvmFunctionsFunction0.setValue(Scene);
        }
    }
    // batch finished
    if ((dirtyFlags & 0x2L) != 0) {

        // The text depends on no variable, so it is set only on a full invalidate.
        com.obnerex.community.feedbackui.ui.ViewBindingsKt.setHtmlText(this.policyText, policyText.getResources().getString(R.string.feedback_privacy_policy));
    }
    if ((dirtyFlags & 0x3L) != 0) {

        com.obnerex.community.feedbackui.ui.ViewBindingsKt.setOnNavigationClick(this.toolbar, sceneBackKotlinJvmFunctionsFunction0);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scene
        flag 1 (0x2L): null
    flag mapping end*/
  public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    private com.obnerex.community.feedbackui.PrivacyPolicySceneDelegate value;

    /**
     * Returns null for a null target, so callers get no function instead of one that would fail
     * when invoked.
     */
    public Function0Impl setValue(com.obnerex.community.feedbackui.PrivacyPolicySceneDelegate value) {
      this.value = value;
      return ((value) == (null)) ? (null) : this;
    }
    @Override
    public kotlin.Unit invoke() {
      // The back call is delegated to the current target, and null is returned as the Unit result.
      this.value.back();

      return null;
    }
  }
}
