/*
 * Base data binding for the setting dialog layout, holding four bindable variables and the views
 * that SettingDialogBindingImpl fills from them.
 */
package com.example.autoclicker.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SettingDialogBinding extends ViewDataBinding {
  protected String unit;

  protected Integer maxValue;

  protected Integer minValue;

  protected String label;

  public final AppCompatEditText etValue;

  public final AppCompatImageView ivIcon;

  public final AppCompatTextView tvUnit;

  public final AppCompatTextView tvLabel;

  /**
   * The maxValue and minValue parameters are text views, separate from the Integer fields of the
   * same names, and only four of the six views are kept.
   */
  protected SettingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etValue, AppCompatImageView ivIcon, AppCompatTextView tvUnit,
      AppCompatTextView maxValue, AppCompatTextView minValue, AppCompatTextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etValue = etValue;
    this.ivIcon = ivIcon;
    this.tvUnit = tvUnit;
    this.tvLabel = tvLabel;
  }
}
