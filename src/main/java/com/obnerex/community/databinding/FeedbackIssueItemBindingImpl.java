/*
 * Fills one issue row from an IssueItem. executeBindings sets the checkbox label from
 * getLabel(item) and its checked state from item.isSelected, and toggling the box writes back
 * through item.setSelected. Two dirty bits drive this: setItem sets 0x1 and invalidateAll sets
 * 0x2, and 0x2 also attaches the checkbox listener. With no LiveData fields, onFieldChange returns
 * false, so in this class only setItem and invalidateAll lead to a rebind.
 */
package com.obnerex.community.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FeedbackIssueItemBindingImpl extends FeedbackIssueItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no extra ids or includes: the single view, the checkbox at bindings[0], is the
        // root itself, which is why the array below has size 1.
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public FeedbackIssueItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FeedbackIssueItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[0]
            );
        this.text1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set, but 0x2 & 0x3 is nonzero, so the label and checked state are
                // refreshed as well as the listener being attached.
                mDirtyFlags = 0x2L;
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
        if (2 == variableId) {
            setItem((com.obnerex.community.feedbackui.model.FeedbackViewModel.IssueItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.obnerex.community.feedbackui.model.FeedbackViewModel.IssueItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        int issueItemGetLabel = 0;
        com.obnerex.community.feedbackui.model.FeedbackViewModel.IssueItem item = mItem;
        boolean issueItemIsSelected = false;

        if ((dirtyFlags & 0x3L) != 0) {

            // getLabel receives item even when it is null, while isSelected is guarded; setText
            // treats the int result as a string resource id.
            issueItemGetLabel = com.obnerex.community.feedbackui.IssuesSceneKt.getLabel(item);
            if (item != null) {
                // read issueItem.isSelected
                issueItemIsSelected = item.isSelected();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // On the first pass the checked state is set before the listener is attached below,
            // and setChecked skips equal values, so a rebind does not echo back into setSelected.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.text1, issueItemIsSelected);
            this.text1.setText(issueItemGetLabel);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.text1, (android.widget.CompoundButton.OnCheckedChangeListener)null, text1CheckedAttrChanged);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener text1CheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the checkbox state into the item when the user toggles it; with no item set, the
        // toggle is not recorded. This does not mark the binding dirty, because setSelected acts
        // on the item and does not go through setItem.
        @Override
        public void onChange() {
            // Inverse of issueItem.isSelected()
            boolean text1Checked = text1.isChecked();
            // issueItem != null
            boolean issueItemJavaLangObjectNull = false;
            // issueItem
            com.obnerex.community.feedbackui.model.FeedbackViewModel.IssueItem item = mItem;



            issueItemJavaLangObjectNull = (item) != (null);
            if (issueItemJavaLangObjectNull) {


                item.setSelected(((boolean) (text1Checked)));
            }
        }
    };
    // flag mapping
        /* flag 0 (0x1L): issueItem */
    // flag mapping end
}
