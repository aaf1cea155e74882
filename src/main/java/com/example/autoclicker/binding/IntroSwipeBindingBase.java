/*
 * Declares the image view for the intro-swipe binding. The constructor gives the component, root
 * and local field count to ViewDataBinding unchanged.
 */
package com.example.autoclicker.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class IntroSwipeBindingBase extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView image;

  protected IntroSwipeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull AppCompatImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }
}
