/*
 * Binds a screen with a web view to a view model and a navigator. The screen has back and forward
 * buttons, a toolbar and two text views that show the page title and location. Setting either
 * variable, or a change in any of the four observed LiveData values, sets bits in mDirtyFlags and
 * asks for a rebind. executeBindings then takes and clears those bits under the lock and refreshes
 * only the views whose inputs changed. Clicks on back, forward and the toolbar's navigation action
 * go through shared callback objects, told apart by source id, to the navigator. The constructor
 * ends with invalidateAll, so the first pass writes every view and attaches the listeners.
 */
package com.obnerex.community.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obnerex.community.R;

public class SharedCookieScreenBindingImpl extends SharedCookieScreenBinding implements com.obnerex.community.generated.callback.OnClickListener.Listener, com.obnerex.community.generated.callback.Function0.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression still get slots in the bindings array:
        // the guideline at index 6 and the web view at index 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 6);
        sViewsWithIds.put(R.id.webView, 7);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final kotlin.jvm.functions.Function0 mCallback4;

    public SharedCookieScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an eight-slot array. Slot 0 is the root
        // coordinator, and the other slots are passed to the superclass in its own field order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SharedCookieScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields this binding can track, matching the local
        // field ids 0 to 3 that onFieldChange handles.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.webkit.WebView) bindings[7]
            );
        // Each bound view's tag is cleared once the view is captured, and setRootTag then marks
        // the root so the binding can be found again from its view.
        this.back.setTag(null);
        this.forward.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topAppBar.setTag(null);
        this.urlLocation.setTag(null);
        this.urlTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.obnerex.community.generated.callback.OnClickListener(this, 2);
        mCallback6 = new com.obnerex.community.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.obnerex.community.generated.callback.Function0(this, 1);
        // This must come after the callbacks are created, because the first executeBindings
        // attaches them when flag 0x40 is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, and 0x40 alone is enough: 0x5f and each per-view
                // mask in executeBindings include it, so every branch runs.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until the first executeBindings clears the flags,
            // because the field starts with all bits set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 5 and 3 pick the view model and the navigator. Any other id returns false,
        // which tells the caller this layout has no such variable.
        if (5 == variableId) {
            setViewModel((com.obnerex.community.sharedcookie.SharedCookieViewModel) variable);
        }
        else if (3 == variableId) {
            setNavigator((com.obnerex.community.sharedcookie.ui.SharedCookieNavigator) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obnerex.community.sharedcookie.SharedCookieViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is inside 0x5f and inside each of 0x51, 0x52, 0x54 and 0x58. A new view model
            // therefore re-reads all four LiveData and moves the observers to them.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setNavigator(@Nullable com.obnerex.community.sharedcookie.ui.SharedCookieNavigator Navigator) {
        this.mNavigator = Navigator;
        synchronized(this) {
            // 0x20 is in no mask that executeBindings checks, so a new navigator redraws nothing.
            // The click callbacks still reach it because they read mNavigator at click time.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateLiveDataRegistration: 0 is
        // canGoForward, 1 is title, 2 is canGoBack and 3 is location. Returning false means the
        // change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanGoForward((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCanGoBack((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelLocation((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCanGoForward(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanGoForward, int fieldId) {
        // fieldId 0 means the LiveData value itself changed. Bit 0x1 then drives only the
        // forward-button work in the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanGoBack(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanGoBack, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocation(androidx.lifecycle.LiveData<java.lang.String> ViewModelLocation, int fieldId) {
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
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obnerex.community.sharedcookie.SharedCookieViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanGoForward = null;
        java.lang.Boolean viewModelCanGoForward1 = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCanGoForwardGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanGoBack = null;
        java.lang.Boolean viewModelCanGoBack1 = null;
        java.lang.String viewModelTitleGetValue1 = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLocation = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCanGoBackGetValue = false;
        java.lang.String viewModelLocationGetValue = null;
        com.obnerex.community.sharedcookie.ui.SharedCookieNavigator navigator = mNavigator;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCanGoForwardGetValue1 = false;

        // 0x5f covers the four LiveData bits, the view model bit and the full-refresh bit. A pass
        // caused only by the navigator bit skips every read.
        if ((dirtyFlags & 0x5fL) != 0) {


            // Example: if only canGoForward changed, dirtyFlags is 0x1, so this block and the
            // forward-button update below run and the title, back and location branches are
            // skipped.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.canGoForward
                        viewModelCanGoForward = viewModel.getCanGoForward();
                    }
                    // Registration runs even when the LiveData is null, so the LiveData of a
                    // replaced or cleared view model stops being observed.
                    updateLiveDataRegistration(0, viewModelCanGoForward);


                    // With no view model, no LiveData or no value, safeUnbox yields false, so the
                    // forward button is marked as not navigable.
                    if (viewModelCanGoForward != null) {
                        // read ViewModel.canGoForward.getValue()
                        viewModelCanGoForward1 = viewModelCanGoForward.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.canGoForward.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCanGoForwardGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanGoForward1);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.canGoForward.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCanGoForwardGetValue1 = androidxDatabindingViewDataBindingSafeUnboxViewModelCanGoForwardGetValue;
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    // Slot 1 here matches case 1 in onFieldChange, which is why a title change
                    // sets only bit 0x2.
                    updateLiveDataRegistration(1, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read ViewModel.title.getValue()
                        viewModelTitleGetValue1 = viewModelTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.canGoBack
                        viewModelCanGoBack = viewModel.getCanGoBack();
                    }
                    updateLiveDataRegistration(2, viewModelCanGoBack);


                    // Same as for forward: a missing value unboxes to false for the back button.
                    if (viewModelCanGoBack != null) {
                        // read ViewModel.canGoBack.getValue()
                        viewModelCanGoBack1 = viewModelCanGoBack.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.canGoBack.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCanGoBackGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanGoBack1);
            }
            if ((dirtyFlags & 0x58L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.location
                        viewModelLocation = viewModel.getLocation();
                    }
                    // The location value is left null when the view model, the LiveData or its
                    // value is absent, and it is passed to setText as it is.
                    updateLiveDataRegistration(3, viewModelLocation);


                    if (viewModelLocation != null) {
                        // read ViewModel.location.getValue()
                        viewModelLocationGetValue = viewModelLocation.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x54L) != 0) {

            // The back button is updated only on its own bit, the view model bit or a full
            // refresh, using the unboxed value computed above.
            com.obnerex.community.sharedcookie.ui.ViewBindingsKt.isNavigable(this.back, androidxDatabindingViewDataBindingSafeUnboxViewModelCanGoBackGetValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Listeners are attached only on a full refresh. They are fixed objects that read
            // mNavigator when invoked, so later variable changes do not need them attached again.
            this.back.setOnClickListener(mCallback5);
            this.forward.setOnClickListener(mCallback6);
            com.obnerex.community.feedbackui.ui.ViewBindingsKt.setOnNavigationClick(this.topAppBar, mCallback4);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            com.obnerex.community.sharedcookie.ui.ViewBindingsKt.isNavigable(this.forward, androidxDatabindingViewDataBindingSafeUnboxViewModelCanGoForwardGetValue1);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.urlLocation, viewModelLocationGetValue);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            // The title view follows the same rule as location, and it refreshes only when 0x2,
            // 0x10 or 0x40 is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.urlTitle, viewModelTitleGetValue1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // navigator != null
        boolean navigatorJavaLangObjectNull = false;
        // navigator
        com.obnerex.community.sharedcookie.ui.SharedCookieNavigator navigator = mNavigator;



        // Source 2 is the back button's listener and 3 is the forward button's, as set in the
        // constructor. Any other id does nothing.
        switch(sourceId) {
            case 2: {
                navigatorJavaLangObjectNull = (navigator) != (null);
                // When no navigator is set, the click is dropped.
                if (navigatorJavaLangObjectNull) {



                    navigator.goBack();
                }
                break;
            }
            case 3: {
                navigatorJavaLangObjectNull = (navigator) != (null);
                if (navigatorJavaLangObjectNull) {



                    navigator.goForward();
                }
                break;
            }
        }
    }
    @Override
    public final kotlin.Unit _internalCallbackInvoke(int sourceId) {
        // localize variables for thread safety
        // navigator != null
        boolean navigatorJavaLangObjectNull = false;
        // navigator
        com.obnerex.community.sharedcookie.ui.SharedCookieNavigator navigator = mNavigator;



        // The only Function0 built here has id 1, so the id is not checked and any call reaches
        // close. The result is null whether or not a navigator is set.
        navigatorJavaLangObjectNull = (navigator) != (null);
        if (navigatorJavaLangObjectNull) {




            navigator.close();
            return null;
        }
        return null;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.canGoForward
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.canGoBack
        flag 3 (0x8L): viewModel.location
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): navigator
        flag 6 (0x40L): null
    flag mapping end*/
}
