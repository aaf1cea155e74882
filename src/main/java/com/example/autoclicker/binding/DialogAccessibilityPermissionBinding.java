/*
 * Binds the accessibility-permission dialog layout, a LinearLayoutCompat root with a single guide
 * label. inflate creates the root without letting the inflater attach it and adds it to parent
 * only when attachToParent is true. It then passes the root to bind, which looks up guide_label
 * and returns the pair, or throws a NullPointerException naming the missing id.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.plitto.autoscroll.autoclicker.R;

public final class DialogAccessibilityPermissionBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView guideLabel;

  private DialogAccessibilityPermissionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView guideLabel) {
    this.rootView = rootView;
    this.guideLabel = guideLabel;
  }

  @NonNull
  public LinearLayoutCompat getRootView() {
    return rootView;
  }

  @NonNull
  public static DialogAccessibilityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that container
    // without adding it. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_accessibility_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccessibilityPermissionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    // With only one lookup, a break here always reports guide_label. A root that is not a
    // LinearLayoutCompat passes the lookup and throws a ClassCastException at the return.
    missingId: {
      id = R.id.guide_label;
      AppCompatTextView guideLabel = rootView.findViewById(id);
      if (guideLabel == null) {
        break missingId;
      }

      return new DialogAccessibilityPermissionBinding((LinearLayoutCompat) rootView, guideLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
