/*
 * Wraps a view that is itself a Toolbar, exposing it as the toolbar field after a null check.
 */
package com.example.autoclicker.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarBinding {
  public final Toolbar toolbar;

  private ToolbarBinding(Toolbar rootView, Toolbar toolbar) {
    this.toolbar = toolbar;
  }

  public static ToolbarBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a Toolbar throws ClassCastException here.
    Toolbar toolbar = (Toolbar) rootView;

    return new ToolbarBinding((Toolbar) rootView, toolbar);
  }
}
