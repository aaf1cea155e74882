/*
 * Data-binding class for an intro page whose only binding puts a fixed drawable on the image. The
 * constructor maps the two tagged views from the root, clears their binding tags, marks the
 * binding dirty and requests a rebind. executeBindings later takes the dirty bits under the object
 * lock and clears them. If bit 0 is set, it calls BindingAdapters.setImageResource with
 * ic_intro_click. There are no variables or observed fields, so the image is reapplied only after
 * invalidateAll.
 */
package com.example.autoclicker.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.plitto.autoscroll.autoclicker.R;

public class IntroClickBinding extends IntroClickBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout boundLayout;

  /**
   * Starts at -1, with all bits set. The constructor's invalidateAll replaces it with 1, and
   * executeBindings resets it to 0.
   */
  private long dirtyFlags = -1;

  public IntroClickBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings is asked for two slots. The private constructor reads index 0 as the root
    // ConstraintLayout and index 1 as the image.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private IntroClickBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[1]
      );
    this.image.setTag(null);
    this.boundLayout = (ConstraintLayout) bindings[0];
    this.boundLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only bit 0 is ever used, because the layout has a single binding expression.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  // This layout has no variables.
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  // This layout observes no fields.
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Bit 0 stays set from invalidateAll until this runs, so each invalidateAll leads to exactly
    // one setImageResource call here.
    if ((dirtyFlags & 0x1L) != 0) {

        {
          com.example.autoclicker.util.BindingAdapters.setImageResource(this.image, R.drawable.ic_intro_click);
        }
    }
  }
}
