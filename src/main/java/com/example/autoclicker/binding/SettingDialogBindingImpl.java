/*
 * Concrete data binding for the setting dialog. It maps the inflated views into a seven-slot
 * array, hands them to the base class and writes the label, unit, minValue and maxValue variables
 * into views. invalidateAll marks dirty bits and requests a rebind. executeBindings takes and
 * clears those bits under the lock, then rewrites only the views whose mask matches.
 */
package com.example.autoclicker.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.plitto.autoscroll.autoclicker.R;

public class SettingDialogBindingImpl extends SettingDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * tv_max gets slot 5 and tv_min slot 6. mapBindings fills slots 0 to 4 (root, tvUnit, ivIcon,
     * etValue, tvLabel) from the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_max, 5);
        sViewsWithIds.put(R.id.tv_min, 6);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // One bit per variable (label 0x1, maxValue 0x2, minValue 0x4, unit 0x8), 0x10 rebinds all
    private long mDirtyFlags = -1L;

    public SettingDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SettingDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Binding tags are cleared from each mapped view, and setRootTag then associates the root
        // with this binding.
        this.etValue.setTag(null);
        this.ivIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvUnit.setTag(null);
        this.tvLabel.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, because the rebind it schedules reads
        // those fields.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Overwrites any pending bits; 0x10 is part of every mask in executeBindings, so all
            // four views are rewritten.
            mDirtyFlags = 0x10L;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means bits set during this pass trigger
            // another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String label = this.label;
        java.lang.Integer maxValue = this.maxValue;
        java.lang.Integer minValue = this.minValue;
        int iconRes = 0;
        java.lang.String unit = this.unit;
        java.lang.String minValueText = null;

        // maxValue selects the icon resource through safeUnbox(). 0x12 is its bit 0x2 plus 0x10.
        if ((dirtyFlags & 0x12L) != 0) {
                iconRes = ViewDataBinding.safeUnbox(maxValue);
        }
        // 0x14 is the minValue bit 0x4 plus 0x10; a null minValue unboxes to 0, so etValue then
        // shows "0".
        if ((dirtyFlags & 0x14L) != 0) {
                minValueText = Integer.toString(ViewDataBinding.safeUnbox(minValue));
        }

        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etValue, minValueText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            com.example.autoclicker.util.BindingAdapters.setImageRes(this.ivIcon, iconRes);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUnit, unit);
        }
        // Example: flags of 0x1, after only label changed, match 0x11 and no other mask, so only
        // tvLabel is rewritten.
        if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabel, label);
        }
    }
}
