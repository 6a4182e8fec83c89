/*
 * Binds the free-form feedback screen's views to a FeedbackViewModel and a FreeFormSceneDelegate.
 * Setters and LiveData change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later reads and clears those bits under the lock, then updates only the views
 * whose bits were set. The four LiveData fields (opt-in, can-send, sending and feedback text) are
 * re-registered each time the view model changes, so their later changes arrive through
 * onFieldChange. User edits flow the other way: the text watcher and the switch listener push
 * values into the view model's MutableLiveData, and the two buttons route clicks through
 * _internalCallbackOnClick to the scene.
 */
package com.obnerex.community.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnerex.community.R;

public class FeedbackFreeFormSceneBindingImpl extends FeedbackFreeFormSceneBinding implements com.obnerex.community.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that need a field but carry no binding expression; the numbers are their slots in
        // the array filled by mapBindings, which is why header is read from bindings[5] and the
        // text input layout from bindings[6].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(R.id.freeFormFeedbackContainer, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Click listeners that forward to _internalCallbackOnClick with a source id: mCallback3
     * carries id 2 (next button) and mCallback4 carries id 1 (privacy policy button), so the field
     * number and the id differ.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public FeedbackFreeFormSceneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array: slots 0 to 4 hold the tagged views and slots 5 and
        // 6 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FeedbackFreeFormSceneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the count of local observable fields and matches the four LiveData cases in
        // onFieldChange; the included header at slot 5 is bound only when that view was found, so
        // header may be null.
        super(bindingComponent, root, 4
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (bindings[5] != null) ? FeedbackHeaderTitleBinding.bind((android.view.View) bindings[5]) : null
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            );
        // Clears the layout tags that mapBindings used to locate these views.
        this.freeFormFeedback.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nextButton.setTag(null);
        this.optInToContactSwitch.setTag(null);
        this.privacyPolicyButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.obnerex.community.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.obnerex.community.generated.callback.OnClickListener(this, 1);
        // This call must come after the two callbacks are built, because the first executeBindings
        // attaches mCallback3 and mCallback4 under flag 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 6 (0x40), not every bit; 0x40 is part of every mask in
                // executeBindings, so all views refresh and the listeners are attached. For
                // example, 0x40 & 0x62 is nonzero, so nextButton's enabled state is reapplied.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a change that has been flagged but not yet
            // rebound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids leave variableSet false, so the caller learns that this layout has no such
        // variable.
        if (4 == variableId) {
            setScene((com.obnerex.community.feedbackui.FreeFormSceneDelegate) variable);
        }
        else if (5 == variableId) {
            setViewModel((com.obnerex.community.feedbackui.model.FeedbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setScene(@Nullable com.obnerex.community.feedbackui.FreeFormSceneDelegate Scene) {
        // Flag 0x10 is in none of the masks in executeBindings; the scene is only read at click
        // time in _internalCallbackOnClick, so setting it refreshes no view.
        this.mScene = Scene;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.obnerex.community.feedbackui.model.FeedbackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x20 is in each of the four LiveData masks, so a new view model makes all four
            // fields be re-read and re-registered.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings;
        // returning true tells the base class that the binding is now dirty and needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasOptedInToContact((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCanSendFeedback((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsFeedbackSending((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelFreeFormFeedback((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHasOptedInToContact(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasOptedInToContact, int fieldId) {
        // Only fieldId 0 sets flag 0x1; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanSendFeedback(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelCanSendFeedback, int fieldId) {
        // Flag 0x2 reaches only masks 0x6f and 0x62, so this refreshes just nextButton's enabled
        // state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFeedbackSending(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsFeedbackSending, int fieldId) {
        // Flag 0x4 matches mask 0x64, so only the next button's sending display is redone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFreeFormFeedback(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFreeFormFeedback, int fieldId) {
        // Flag 0x8 rewrites the text box through mask 0x68; this also happens after the user
        // types, because the inverse listener sets this same LiveData.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means changes that arrive during this
            // pass set fresh bits for the next pass and are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCanSendFeedback = null;
        java.lang.String viewModelFreeFormFeedbackGetValue = null;
        com.obnerex.community.feedbackui.FreeFormSceneDelegate scene = mScene;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFreeFormFeedback = null;
        boolean viewModelCanSendFeedbackGetValue = false;
        boolean viewModelIsFeedbackSendingGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsFeedbackSending = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasOptedInToContact = null;
        boolean viewModelHasOptedInToContactGetValue = false;
        com.obnerex.community.feedbackui.model.FeedbackViewModel viewModel = mViewModel;

        // 0x6f is the union of the four per-field masks; if only 0x10 (scene) is set, no LiveData
        // is read at all.
        if ((dirtyFlags & 0x6fL) != 0) {


            // Each mask is that field's own bit plus 0x20 (view model) and 0x40 (invalidateAll).
            // After setViewModel alone only 0x20 is set, and 0x20 & 0x61 = 0x20, so this branch
            // runs.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasOptedInToContact
                        viewModelHasOptedInToContact = viewModel.getHasOptedInToContact();
                    }
                    // Registration runs even when the field is null, which drops the observer left
                    // on a LiveData from a previous view model.
                    updateLiveDataRegistration(0, viewModelHasOptedInToContact);


                    // safeUnbox turns a null value into false, so an unset LiveData leaves the
                    // switch unchecked.
                    if (viewModelHasOptedInToContact != null) {
                        // read viewModel.hasOptedInToContact.getValue()
                        viewModelHasOptedInToContactGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasOptedInToContact.getValue());
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canSendFeedback
                        viewModelCanSendFeedback = viewModel.getCanSendFeedback();
                    }
                    updateLiveDataRegistration(1, viewModelCanSendFeedback);


                    if (viewModelCanSendFeedback != null) {
                        // read viewModel.canSendFeedback.getValue()
                        viewModelCanSendFeedbackGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanSendFeedback.getValue());
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isFeedbackSending
                        viewModelIsFeedbackSending = viewModel.isFeedbackSending();
                    }
                    updateLiveDataRegistration(2, viewModelIsFeedbackSending);


                    if (viewModelIsFeedbackSending != null) {
                        // read viewModel.isFeedbackSending.getValue()
                        viewModelIsFeedbackSendingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsFeedbackSending.getValue());
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.freeFormFeedback
                        viewModelFreeFormFeedback = viewModel.getFreeFormFeedback();
                    }
                    updateLiveDataRegistration(3, viewModelFreeFormFeedback);


                    // The text may be null and is passed to setText as it is.
                    if (viewModelFreeFormFeedback != null) {
                        // read viewModel.freeFormFeedback.getValue()
                        viewModelFreeFormFeedbackGetValue = viewModelFreeFormFeedback.getValue();
                    }
            }
        }
        // TextViewBindingAdapter.setText skips the write when the text is unchanged, so the echo
        // of the user's own edit coming back through the LiveData does not loop.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.freeFormFeedback, viewModelFreeFormFeedbackGetValue);
        }
        // Listeners are attached only on a full invalidation (0x40), so once after construction
        // and not on each data change.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.freeFormFeedback, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, freeFormFeedbackTextAttrChanged);
            this.nextButton.setOnClickListener(mCallback3);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.optInToContactSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, optInToContactSwitchCheckedAttrChanged);
            this.privacyPolicyButton.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.nextButton.setEnabled(viewModelCanSendFeedbackGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // Both string resources are looked up on each refresh and passed, together with the
            // sending flag, to isFeedbackSending.
            com.obnerex.community.feedbackui.ui.ViewBindingsKt.isFeedbackSending(this.nextButton, viewModelIsFeedbackSendingGetValue, 
            this.nextButton.getResources().getString(R.string.feedback_sending_button), 
            this.nextButton.getResources().getString(R.string.feedback_send_button));
        }
        // setChecked changes the switch only when the value differs, so the round trip that starts
        // at the switch's own listener stops here.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.optInToContactSwitch, viewModelHasOptedInToContactGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // scene != null
        boolean sceneJavaLangObjectNull = false;
        // scene
        com.obnerex.community.feedbackui.FreeFormSceneDelegate scene = mScene;



        // sourceId is the id given to each OnClickListener in the constructor: 2 comes from
        // nextButton and 1 from privacyPolicyButton. The scene is copied to a local once, so the
        // null check and the call see the same object; with no scene set, clicks do nothing.
        switch(sourceId) {
            case 2: {
                // Scene null check
                sceneJavaLangObjectNull = (scene) != (null);
                if (sceneJavaLangObjectNull) {
                    scene.sendFeedback();
                }
                break;
            }
            case 1: {
                // Scene null check
                sceneJavaLangObjectNull = (scene) != (null);
                if (sceneJavaLangObjectNull) {
                    scene.showPrivacyPolicy();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener freeFormFeedbackTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the user edits the text and copies it into viewModel.freeFormFeedback; it does
        // nothing if the view model or that LiveData is null. The new value sets flag 0x8 through
        // onFieldChange, and the following setText finds identical text.
        @Override
        public void onChange() {
            // Inverse of viewModel.freeFormFeedback.getValue()
            java.lang.String freeFormFeedbackGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(freeFormFeedback);
            // viewModel.freeFormFeedback
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFreeFormFeedback = null;
            // viewModel.freeFormFeedback != null
            boolean viewModelFreeFormFeedbackJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.obnerex.community.feedbackui.model.FeedbackViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelFreeFormFeedback = viewModel.getFreeFormFeedback();

                viewModelFreeFormFeedbackJavaLangObjectNull = (viewModelFreeFormFeedback) != (null);
                if (viewModelFreeFormFeedbackJavaLangObjectNull) {




                    viewModelFreeFormFeedback.setValue(((java.lang.String) (freeFormFeedbackGetValue)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener optInToContactSwitchCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back for the switch: its checked state goes into hasOptedInToContact, boxed
        // to Boolean by setValue, and is skipped when the view model or the LiveData is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.hasOptedInToContact.getValue()
            boolean optInToContactSwitchCheckedInverse = optInToContactSwitch.isChecked();
            // viewModel.hasOptedInToContact
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasOptedInToContact = null;
            // viewModel.hasOptedInToContact != null
            boolean viewModelHasOptedInToContactJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.obnerex.community.feedbackui.model.FeedbackViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelHasOptedInToContact = viewModel.getHasOptedInToContact();

                viewModelHasOptedInToContactJavaLangObjectNull = (viewModelHasOptedInToContact) != (null);
                if (viewModelHasOptedInToContactJavaLangObjectNull) {




                    viewModelHasOptedInToContact.setValue(((boolean) (optInToContactSwitchCheckedInverse)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.hasOptedInToContact
        flag 1 (0x2L): viewModel.canSendFeedback
        flag 2 (0x4L): viewModel.isFeedbackSending
        flag 3 (0x8L): viewModel.freeFormFeedback
        flag 4 (0x10L): scene
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
