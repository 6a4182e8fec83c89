/*
 * Implements the sandbox switcher binding around a bit set of dirty flags. Setting the view model,
 * or a change in its customUrlVisibility LiveData, sets a flag and requests a rebind.
 * executeBindings then takes and clears the flags under a lock and updates only the views those
 * flags touch. Click and spinner-selection events return through two callback objects that forward
 * to whatever view model is current at that moment, and do nothing while it is null.
 */
package com.obnerex.community.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obnerex.community.R;

public class SandboxSwitcherScreenBindingImpl extends SandboxSwitcherScreenBinding implements com.obnerex.community.generated.callback.OnClickListener.Listener, com.obnerex.community.generated.callback.OnItemSelected.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps ids of views that carry no expressions to their slots in the bindings array: title to 4
    // and divider to 5, while slots 0 to 3 hold the four views whose tags the constructor clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 4);
    sViewsWithIds.put(R.id.divider, 5);
  }
  @Nullable
  private final android.view.View.OnClickListener mCallback3;
  @Nullable
  private final androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected mCallback2;

  public SandboxSwitcherScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills an array of 6 slots, which the private constructor then unpacks by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private SandboxSwitcherScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed local fields, and it matches the single LiveData tracked as
    // field 0 in onFieldChange.
    super(bindingComponent, root, 1
      , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
      , (com.obnerex.community.activity.UrlTextInputLayout) bindings[2]
      , (android.view.View) bindings[5]
      , (android.widget.Spinner) bindings[1]
      , (com.google.android.material.button.MaterialButton) bindings[3]
      , (android.widget.TextView) bindings[4]
      );
    // Clears the tags on the views mapped into slots 0 to 3; setRootTag then stores this binding
    // on the root view.
    this.coordinator.setTag(null);
    this.customUrl.setTag(null);
    this.spinner.setTag(null);
    this.switchButton.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new com.obnerex.community.generated.callback.OnClickListener(this, 2);
    mCallback2 = new com.obnerex.community.generated.callback.OnItemSelected(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs: 0x4 alone passes every mask in executeBindings (0x4 & 0x7, 0x4
        // & 0x6 and 0x4 & 0x4 are all nonzero), so this forces a full rebind that includes
        // attaching the listeners.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reads under the same lock that the flag writers take.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 5 is the variable id of viewModel
    if (5 == variableId) {
      setViewModel((com.obnerex.community.activity.SandboxSwitcherViewModel) variable);
    }
    else {
      // Any id other than 5 leaves the binding unchanged, and the false return tells the caller
      // the variable is not part of this layout.
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.obnerex.community.activity.SandboxSwitcherViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Flag 0x2 passes the 0x7 and 0x6 masks but not 0x4, so a new view model refreshes values
      // and visibility but does not reattach the listeners.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the customUrlVisibility LiveData that executeBindings registers through
        // updateLiveDataRegistration(0, ...).
        return onChangeViewModelCustomUrlVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelCustomUrlVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelCustomUrlVisibility, int fieldId) {
    // Only fieldId 0 sets flag 0x1; returning true reports that the change affects this binding.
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
    // Taking a snapshot and clearing it under the lock means a change that arrives during binding
    // sets fresh flags for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelInitialSelection = 0;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCustomUrlVisibility = null;
    boolean viewModelCustomUrlVisibilityValue = false;
    java.lang.Boolean viewModelCustomUrlVisibilityValue1 = null;
    java.lang.String viewModelTestUrlIfPresent = null;
    com.obnerex.community.activity.SandboxSwitcherViewModel viewModel = mViewModel;
    android.widget.ArrayAdapter<com.obnerex.community.activity.Label> viewModelAdapter = null;

    if ((dirtyFlags & 0x7L) != 0) {
            // For example, with only 0x1 set after a LiveData change, 0x1 & 0x6 is 0, so the
            // adapter, initial selection and test URL are not read again and only visibility is
            // recomputed.
            if((dirtyFlags & 0x6L) != 0) {
                if(viewModel != null) {
                    // read ViewModel.initialSelection
                    viewModelInitialSelection = viewModel.getInitialSelection();
                    // read ViewModel.adapter
                    viewModelAdapter = viewModel.getAdapter(getRoot().getContext());
                    // read ViewModel.testUrlIfPresent
                    viewModelTestUrlIfPresent = viewModel.getTestUrlIfPresent();
                }
            }

                if (viewModel != null) {
                    // read ViewModel.customUrlVisibility
                    viewModelCustomUrlVisibility = viewModel.getCustomUrlVisibility();
                }
                // Runs on every pass, so field 0 follows the current view model's LiveData, or
                // null when there is no view model.
                updateLiveDataRegistration(0, viewModelCustomUrlVisibility);


                if (viewModelCustomUrlVisibility != null) {
                    // read ViewModel.customUrlVisibility.getValue()
                    viewModelCustomUrlVisibilityValue1 = viewModelCustomUrlVisibility.getValue();
                }


                // read safeUnbox(ViewModel.customUrlVisibility.getValue())
                viewModelCustomUrlVisibilityValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCustomUrlVisibilityValue1);
    }
    if ((dirtyFlags & 0x7L) != 0) {

        com.obnerex.community.activity.ui.ViewBindingsKt.setVisibility(this.customUrl, viewModelCustomUrlVisibilityValue);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        this.customUrl.setTestUrl(viewModelTestUrlIfPresent);
        // Receives the adapter together with the position, so the spinner gets both the list and
        // the starting item from the view model.
        androidx.databinding.adapters.AdapterViewBindingAdapter.setSelection(this.spinner, viewModelInitialSelection, viewModelAdapter);
    }
    if ((dirtyFlags & 0x4L) != 0) {

        // Attached only on a pass that includes 0x4; the callbacks read mViewModel when an event
        // fires, so replacing the view model does not require attaching them again.
        androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinner, mCallback2, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, (androidx.databinding.InverseBindingListener)null);
        this.switchButton.setOnClickListener(mCallback3);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // viewModel
    com.obnerex.community.activity.SandboxSwitcherViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    // mViewModel is copied into a local first, so the null check and the call use the same object.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {


        viewModel.onSwitchButtonClick();
    }
  }
  @Override
  public final void _internalCallbackOnItemSelected(int sourceId , android.widget.AdapterView callbackArg_0, android.view.View callbackArg_1, int callbackArg_2, long callbackArg_3) {
    // localize variables for thread safety
    // viewModel
    com.obnerex.community.activity.SandboxSwitcherViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {




        // Forwards only the AdapterView and the position; the clicked view and the row id are
        // dropped.
        viewModel.onSpinnerItemSelected(callbackArg_0, callbackArg_2);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.customUrlVisibility
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
