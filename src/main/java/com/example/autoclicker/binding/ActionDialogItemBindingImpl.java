package com.example.autoclicker.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.plitto.autoscroll.autoclicker.R;

public class ActionDialogItemBindingImpl extends ActionDialogItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * tv_min_value is found by id rather than by tag and lands in bindings[6].
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_min_value, 6);
    }

    // One bit per variable (title 0x1, unit 0x2, icon 0x4, value 0x8, label 0x10), 0x20 rebinds all
    private long mDirtyFlags = -1L;

    public ActionDialogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 7 is the size of the bindings array, which covers indices 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActionDialogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index map: 0 layoutRoot, 1 ivIcon, 2 tvSubtitle, 3 tvLabel, 4 etValue, 5 tvUnit, 6
        // tvMinValue.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Tags are cleared once the views are located.
        this.etValue.setTag(null);
        this.ivIcon.setTag(null);
        this.layoutRoot.setTag(null);
        this.tvLabel.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvUnit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // This replaces any pending bits rather than adding to them. 0x20 is part of every
            // mask in executeBindings(), so the next pass rebinds every view.
            mDirtyFlags = 0x20L;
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
    public void setLabel(java.lang.String Label) {
        this.label = Label;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setTitle(java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setIcon(java.lang.Integer Icon) {
        this.icon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setUnit(java.lang.String Unit) {
        this.unit = Unit;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setValue(java.lang.Long Value) {
        this.value = Value;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and reset under the lock, so a setter called during this pass marks a
        // new pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;
        java.lang.String unit = this.unit;
        java.lang.String label = this.label;
        int iconRes = 0;
        java.lang.Integer icon = this.icon;
        java.lang.Long value = this.value;
        java.lang.String valueText = null;

        // 0x24 is the icon bit 0x4 plus the full-rebind bit. iconRes stays 0 only when it is not
        // applied.
        if ((dirtyFlags & 0x24L) != 0) {
                iconRes = ViewDataBinding.safeUnbox(icon);
        }
        // 0x28 is the value bit 0x8 plus 0x20. If only setValue ran, flags are 0x8 and
        // only etValue changes.
        if ((dirtyFlags & 0x28L) != 0) {
                valueText = Long.toString(ViewDataBinding.safeUnbox(value));
        }

        if ((dirtyFlags & 0x28L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etValue, valueText);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            com.example.autoclicker.util.BindingAdapters.setImageRes(this.ivIcon, iconRes);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabel, label);
        }
        // title goes to tvSubtitle and unit goes to tvUnit. If only setTitle ran, flags are
        // 0x1 and only the 0x21 mask matches.
        if ((dirtyFlags & 0x21L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, title);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUnit, unit);
        }
    }
}
