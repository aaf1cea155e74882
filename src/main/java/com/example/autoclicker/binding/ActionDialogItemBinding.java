/*
 * Base binding for the action dialog item layout. It holds final references to seven child views
 * and five bindable variables, which subclasses update through the abstract setters. The static
 * bind methods pass a view through the data binding mapper with this layout's id and cast the
 * result, so the view must be that layout's root carrying its expected tag.
 */
package com.example.autoclicker.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.plitto.autoscroll.autoclicker.R;

public abstract class ActionDialogItemBinding extends ViewDataBinding {
  /**
   * Variables read by ActionDialogItemBindingImpl.executeBindings, where a null icon or value is
   * unboxed to 0.
   */
  protected String label;

  protected String title;

  protected Integer icon;

  protected String unit;

  protected Long value;

  public final EditText etValue;

  public final AppCompatImageView ivIcon;

  public final LinearLayout layoutRoot;

  public final AppCompatTextView tvLabel;

  public final AppCompatTextView tvSubtitle;

  public final TextView tvMinValue;

  public final AppCompatTextView tvUnit;

  protected ActionDialogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etValue, AppCompatImageView ivIcon, LinearLayout layoutRoot,
      AppCompatTextView tvLabel, AppCompatTextView tvSubtitle, TextView tvMinValue,
      AppCompatTextView tvUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etValue = etValue;
    this.ivIcon = ivIcon;
    this.layoutRoot = layoutRoot;
    this.tvLabel = tvLabel;
    this.tvSubtitle = tvSubtitle;
    this.tvMinValue = tvMinValue;
    this.tvUnit = tvUnit;
  }

  /**
   * In ActionDialogItemBindingImpl each setter stores the value, sets its dirty bit and requests a
   * rebind, so the views change on the next executeBindings and not at once.
   */
  public abstract void setLabel(String label);

  public abstract void setTitle(String title);

  public abstract void setIcon(Integer icon);

  public abstract void setUnit(String unit);

  public abstract void setValue(Long value);

  /**
   * Binds with the default binding component from DataBindingUtil.getDefaultComponent().
   */
  public static ActionDialogItemBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActionDialogItemBinding bind(View view, Object _bindingComponent) {
    // With DataBinderMapperImpl this yields an ActionDialogItemBindingImpl, or throws
    // IllegalArgumentException when the root's tag is not layout/action_dialog_item_layout_0.
    return (ActionDialogItemBinding) bind(_bindingComponent, view, R.layout.action_dialog_item_layout);
  }
}
