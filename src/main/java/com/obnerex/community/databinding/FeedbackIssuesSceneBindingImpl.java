/*
 * Binds the feedback issues layout to two variables: an issues scene and a feedback view model.
 * The scene supplies the adapter for the issues list and receives taps on the next button, and the
 * view model's boolean LiveData decides whether that button is enabled. The setters and the
 * LiveData change callback only set bits in mDirtyFlags and request a rebind. executeBindings then
 * takes a snapshot of the flags, clears them under the lock, recomputes only the inputs whose bits
 * are set and pushes the results into the views. Bit 0x8 is set only by invalidateAll, and it
 * forces every step, including attaching the click listener.
 */
package com.obnerex.community.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnerex.community.R;

public class FeedbackIssuesSceneBindingImpl extends FeedbackIssuesSceneBinding implements com.obnerex.community.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These are views with no binding expressions: the header goes to slot 3 and the subtitle
        // to slot 4 of the bindings array, and mapBindings fills slots 0 to 2 (root, issues list,
        // next button) itself.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.subtitle, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    public FeedbackIssuesSceneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the length of the bindings array, one slot for each index from 0 to 4 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FeedbackIssuesSceneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed slot 0, which holds the
        // atLeastOneIssueSelected LiveData. The header in slot 3 is wrapped with
        // FeedbackHeaderTitleBinding.bind only when the view was found, and is null otherwise.
        super(bindingComponent, root, 1
            , bindings[3] != null ? com.obnerex.community.databinding.FeedbackHeaderTitleBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags that mapBindings used to find these views, so the tag slot is free for
        // other use.
        this.issues.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nextButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.obnerex.community.generated.callback.OnClickListener(this, 1);
        // Sets the all-bindings bit, so the first executeBindings evaluates everything and
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, because 0x8 alone already matches every mask in
                // executeBindings (0xa, 0xd and 0x8).
                mDirtyFlags = 0x8L;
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
        // Ids 4 and 5 are the same ids that setScene and setViewModel pass to
        // notifyPropertyChanged. Any other id returns false and leaves the binding unchanged.
        if (4 == variableId) {
            setScene((com.obnerex.community.feedbackui.IssuesScene) variable);
        }
        else if (5 == variableId) {
            setViewModel((com.obnerex.community.feedbackui.model.FeedbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScene(@Nullable com.obnerex.community.feedbackui.IssuesScene Scene) {
        this.mScene = Scene;
        synchronized(this) {
            // Bit 0x2 falls under mask 0xa, so a new scene only refreshes the list adapter.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.obnerex.community.feedbackui.model.FeedbackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls under mask 0xd, so a new view model causes isAtLeastOneIssueSelected
            // to be read again, its LiveData to be registered again, and the button state to be
            // recomputed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Only slot 0 is observed, and any other slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAtLeastOneIssueSelected((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAtLeastOneIssueSelected(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelAtLeastOneIssueSelected, int fieldId) {
        // Field id 0 reports that the LiveData value changed. It sets bit 0x1, which is also under
        // mask 0xd, and returning true requests a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen together, so flags set while binding runs schedule
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelAtLeastOneIssueSelectedGetValue = null;
        com.obnerex.community.feedbackui.IssuesScene Scene = mScene;
        com.obnerex.community.feedbackui.IssueItemListAdapter sceneAdapter = null;
        com.obnerex.community.feedbackui.model.FeedbackViewModel ViewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelAtLeastOneIssueSelectedGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAtLeastOneIssueSelected = null;

        if ((dirtyFlags & 0xaL) != 0) {



                // With no scene, sceneAdapter stays null and null is passed to setAdapter2.
                if (Scene != null) {
                    // read scene.getAdapter()
                    sceneAdapter = Scene.getAdapter();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {



                if (ViewModel != null) {
                    // read viewModel.isAtLeastOneIssueSelected()
                    viewModelAtLeastOneIssueSelected = ViewModel.isAtLeastOneIssueSelected();
                }
                // This also runs when the LiveData is null, so a replaced or cleared view model
                // stops the old LiveData from being observed in slot 0.
                updateLiveDataRegistration(0, viewModelAtLeastOneIssueSelected);


                if (viewModelAtLeastOneIssueSelected != null) {
                    // read viewModel.isAtLeastOneIssueSelected().getValue()
                    viewModelAtLeastOneIssueSelectedGetValue = viewModelAtLeastOneIssueSelected.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isAtLeastOneIssueSelected().getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelAtLeastOneIssueSelectedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAtLeastOneIssueSelectedGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            com.obnerex.community.feedbackui.ui.ViewBindingsKt.setAdapter2(this.issues, sceneAdapter);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.nextButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelAtLeastOneIssueSelectedGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // mCallback10 never changes, so the listener is only attached on a full invalidate.
            this.nextButton.setOnClickListener(mCallback10);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // scene
        com.obnerex.community.feedbackui.IssuesScene Scene = mScene;
        // scene != null
        boolean sceneJavaLangObjectNull = false;
        // scene
        sceneJavaLangObjectNull = (Scene) != (null);
        // A tap does nothing while no scene is set.
        if (sceneJavaLangObjectNull) {


            Scene.onNext();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.atLeastOneIssueSelected
        flag 1 (0x2L): scene
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
