/*
 * Binds the dialog shown after a successful switch. Its ConstraintLayout root holds a FrameLayout
 * used as an ads container and a close text view. inflate creates the tree, attaches it only on
 * request, and calls bind. bind finds the container and then the close view, and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.plitto.autoscroll.autoclicker.R;

public final class DialogSwitchSuccessBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout dialogAdsContainer;

  @NonNull
  public final TextView tvClose;

  private DialogSwitchSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adsContainer, @NonNull TextView closeButton) {
    this.rootView = rootView;
    this.dialogAdsContainer = adsContainer;
    this.tvClose = closeButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSwitchSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false for the inflater. The explicit addView below is the only attach
    // path, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_switch_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSwitchSuccessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    // The container is checked before the close view, so if both are missing the message names
    // dialog_ads_container.
    missingId: {
      id = R.id.dialog_ads_container;
      FrameLayout adsContainer = rootView.findViewById(id);
      if (adsContainer == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after both lookups succeed. A root of any other type
      // throws a ClassCastException here.
      return new DialogSwitchSuccessBinding((ConstraintLayout) rootView, adsContainer,
          closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
