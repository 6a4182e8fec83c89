/*
 * Keeps the main screen's views in step with MainViewModel and the activity. Each of the five
 * LiveData fields of the view model owns one dirty bit, 0x1 to 0x10. The activity and the view
 * model own 0x20 and 0x40, and 0x80 stands for a full rebind. A LiveData change sets its bit
 * through onFieldChange. executeBindings then reads only the dirty values, re-registers their
 * observers, applies visibilities, the WebKit version text and a click listener, and finally runs
 * the included tab-login binding. A click on the WebKit button opens the store page only when an
 * activity is bound.
 */
package com.obnerex.community.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obnerex.community.R;

public class MainScreenBindingImpl extends MainScreenBinding implements com.obnerex.community.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve slots in all; slot 2, the FrameLayout, hosts the main_authenticated_tab_screen
        // include, whose binding lands in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(2,
            new String[] {"main_authenticated_tab_screen"},
            new int[] {7},
            new int[] {com.obnerex.community.R.layout.main_authenticated_tab_screen});
        // Views found by id fill slots 8 to 11; the lower slots hold the root, the bound views and
        // the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.webViewCollection, 9);
        sViewsWithIds.put(R.id.navigationMoreLayout, 10);
        sViewsWithIds.put(R.id.navigationMoreMenu, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView6;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Maps the root into its 12 slots, then hands the array to the private constructor.
     */
    public MainScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MainScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData fields observed, matching local field ids 0 to 4 in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.obnerex.community.databinding.MainAuthenticatedTabScreenBinding) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            );
        this.bottomNavigation.setTag(null);
        this.coordinator.setTag(null);
        // Slots 1, 4, 5 and 6 hold views driven by executeBindings; slot 2 is only the frame
        // holding the included tab layout.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.google.android.material.button.MaterialButton) bindings[6];
        this.mboundView6.setTag(null);
        // Links the included binding, so that its pending work and its lifecycle owner follow this
        // one.
        setContainedBinding(this.tabRequiresLogin);
        setRootTag(root);
        // listeners
        mCallback1 = new com.obnerex.community.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 alone is enough: every group in executeBindings tests a mask containing
                // 0x80, so all of them are recomputed.
                mDirtyFlags = 0x80L;
        }
        // The included binding is invalidated too, and its pending work runs in executeBindingsOn
        // at the end of executeBindings.
        tabRequiresLogin.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here.
        if (tabRequiresLogin.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the variable id of activity
        if (1 == variableId) {
            // A value of another type for id 1 fails here with ClassCastException.
            setActivity((com.obnerex.community.activity.CommunitiesWebviewActivity) variable);
        }
        // 5 is the variable id of viewModel
        else if (5 == variableId) {
            setViewModel((com.obnerex.community.activity.model.MainViewModel) variable);
        }
        else {
            // Ids other than 1 and 5 leave variableSet false, so the caller can tell that the
            // variable is not part of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.obnerex.community.activity.CommunitiesWebviewActivity Activity) {
        // 0x20 appears in no mask of executeBindings, so a new activity changes no view; the click
        // handler reads mActivity when the button is pressed.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        // requestRebind schedules executeBindings for later instead of running it now, so several
        // setter calls batch into one pass.
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.obnerex.community.activity.model.MainViewModel ViewModel) {
        // 0x40 is in each value mask (0xc1, 0xc2, 0xc4, 0xc8, 0xd0), so a new view model re-reads
        // all five LiveData values and moves their observers.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Without an owner, the LiveData registrations do not observe; passing the owner down lets
        // the included binding observe as well.
        super.setLifecycleOwner(lifecycleOwner);
        tabRequiresLogin.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local ids follow the updateLiveDataRegistration calls in executeBindings, from 0 for
            // shouldShowContent to 4 for isTabAuthenticated.
            case 0 :
                // The casts hold because each local id is registered with its matching LiveData in
                // executeBindings.
                return onChangeViewModelShouldShowContent((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsNativeNavExperience((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelShouldShowInvalidWebKit((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelWebkitVersion((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelIsTabAuthenticated((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShouldShowContent(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShouldShowContent, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; any other id is ignored and returns
        // false, so no rebind is asked for.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNativeNavExperience(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsNativeNavExperience, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShouldShowInvalidWebKit(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShouldShowInvalidWebKit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWebkitVersion(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWebkitVersion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsTabAuthenticated(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsTabAuthenticated, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change arriving during this pass
            // sets a fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Captured once, so every group reads the same view model even if setViewModel runs during
        // the pass.
        com.obnerex.community.activity.model.MainViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShouldShowContent = null;
        java.lang.Boolean viewModelShouldShowContentGetValue = null;
        // Unread values keep these defaults, but each one is used only under the same mask that
        // would have read it.
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShouldShowContentGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNativeNavExperience = null;
        java.lang.Boolean viewModelIsNativeNavExperienceGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsNativeNavExperienceGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShouldShowInvalidWebKit = null;
        java.lang.Boolean viewModelShouldShowInvalidWebKitGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShouldShowInvalidWebKitGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelWebkitVersion = null;
        java.lang.Integer viewModelWebkitVersionGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsTabAuthenticated = null;
        java.lang.Boolean viewModelIsTabAuthenticatedGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsTabAuthenticatedGetValue = false;

        // 0xdf is every bit except 0x20, so a change of the activity alone skips all reads.
        if ((dirtyFlags & 0xdfL) != 0) {


            // Example: a change in shouldShowContent sets 0x1, and 0x1 & 0xc1 is nonzero, so only
            // this read and the fade below run while the masks 0xc2 to 0xd0 give zero.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.shouldShowContent
                        viewModelShouldShowContent = viewModel.getShouldShowContent();
                    }
                    // Called even with a null LiveData, so the observer on slot 0 is dropped when
                    // the view model goes away.
                    updateLiveDataRegistration(0, viewModelShouldShowContent);


                    // A null view model or a null value leaves the Boolean null, and safeUnbox
                    // turns that into false for the update below.
                    if (viewModelShouldShowContent != null) {
                        // read viewModel.shouldShowContent.getValue()
                        viewModelShouldShowContentGetValue = viewModelShouldShowContent.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.shouldShowContent.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShouldShowContentGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShouldShowContentGetValue);
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isNativeNavExperience
                        viewModelIsNativeNavExperience = viewModel.isNativeNavExperience();
                    }
                    // Id 1 ties the bottom navigation's visibility to isNativeNavExperience.
                    updateLiveDataRegistration(1, viewModelIsNativeNavExperience);


                    if (viewModelIsNativeNavExperience != null) {
                        // read viewModel.isNativeNavExperience.getValue()
                        viewModelIsNativeNavExperienceGetValue = viewModelIsNativeNavExperience.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isNativeNavExperience.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsNativeNavExperienceGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNativeNavExperienceGetValue);
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.shouldShowInvalidWebKit
                        viewModelShouldShowInvalidWebKit = viewModel.getShouldShowInvalidWebKit();
                    }
                    // Id 2 ties the visibility of the layout in slot 4 to shouldShowInvalidWebKit.
                    updateLiveDataRegistration(2, viewModelShouldShowInvalidWebKit);


                    if (viewModelShouldShowInvalidWebKit != null) {
                        // read viewModel.shouldShowInvalidWebKit.getValue()
                        viewModelShouldShowInvalidWebKitGetValue = viewModelShouldShowInvalidWebKit.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.shouldShowInvalidWebKit.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShouldShowInvalidWebKitGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShouldShowInvalidWebKitGetValue);
            }
            // The version stays a nullable Integer, so setInvalidWebKitVersion gets null when the
            // view model or its value is missing.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.webkitVersion
                        viewModelWebkitVersion = viewModel.getWebkitVersion();
                    }
                    // Registered under id 3, so a version change sets 0x8 and only the text update
                    // below is redone.
                    updateLiveDataRegistration(3, viewModelWebkitVersion);


                    if (viewModelWebkitVersion != null) {
                        // read viewModel.webkitVersion.getValue()
                        viewModelWebkitVersionGetValue = viewModelWebkitVersion.getValue();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isTabAuthenticated
                        viewModelIsTabAuthenticated = viewModel.isTabAuthenticated();
                    }
                    // Registered under id 4; a change sets 0x10, which only the tab-login
                    // visibility update reads.
                    updateLiveDataRegistration(4, viewModelIsTabAuthenticated);


                    if (viewModelIsTabAuthenticated != null) {
                        // read viewModel.isTabAuthenticated.getValue()
                        viewModelIsTabAuthenticatedGetValue = viewModelIsTabAuthenticated.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isTabAuthenticated.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsTabAuthenticatedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsTabAuthenticatedGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc1L) != 0) {
            // api target 1

            com.obnerex.community.activity.ui.ViewBindingsKt.setFadeVisibility(this.mboundView1, androidxDatabindingViewDataBindingSafeUnboxViewModelShouldShowContentGetValue);
        }
        // Like the fade above, each update uses the mask of its read, so it only applies a value
        // that was just recomputed.
        if ((dirtyFlags & 0xc2L) != 0) {
            // api target 1

            com.obnerex.community.activity.ui.ViewBindingsKt.setVisibility(this.bottomNavigation, androidxDatabindingViewDataBindingSafeUnboxViewModelIsNativeNavExperienceGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // api target 1

            com.obnerex.community.activity.ui.ViewBindingsKt.setVisibility(this.mboundView4, androidxDatabindingViewDataBindingSafeUnboxViewModelShouldShowInvalidWebKitGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // api target 1

            com.obnerex.community.activity.ui.ViewBindingsKt.setInvalidWebKitVersion(this.mboundView5, viewModelWebkitVersionGetValue);
        }
        // The click listener depends on no variable, so it is set only on a full rebind: once
        // after construction and after each invalidateAll.
        if ((dirtyFlags & 0x80L) != 0) {
            // api target 1

            this.mboundView6.setOnClickListener(mCallback1);
        }
        // Shows or hides the included layout's root from isTabAuthenticated, while that layout's
        // own bindings stay separate.
        if ((dirtyFlags & 0xd0L) != 0) {
            // api target 1

            com.obnerex.community.activity.ui.ViewBindingsKt.setVisibility(this.tabRequiresLogin.getRoot(), androidxDatabindingViewDataBindingSafeUnboxViewModelIsTabAuthenticatedGetValue);
        }
        // Runs the included binding's pending work in the same pass, after this binding's views
        // have been updated.
        executeBindingsOn(tabRequiresLogin);
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        com.obnerex.community.activity.CommunitiesWebviewActivity activity = mActivity;



        // With no activity bound the click does nothing; sourceId is not checked, since this
        // binding has only one callback.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {



            com.obnerex.community.activity.SplashExtensionsKtKt.openWebkitOnPlayStore(activity);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.shouldShowContent
        flag 1 (0x2L): viewModel.isNativeNavExperience
        flag 2 (0x4L): viewModel.shouldShowInvalidWebKit
        flag 3 (0x8L): viewModel.webkitVersion
        flag 4 (0x10L): viewModel.isTabAuthenticated
        flag 5 (0x20L): activity
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
    //end
}
