/*
 * Holds the inflated rating_dialog root and its rating bar. inflate always inflates unattached and
 * adds the root to the parent itself when asked. Both paths end in bind, which fails at once if
 * the layout has no rating_bar view.
 */
package com.example.pushrating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.pushrating.R;

/**
 * View references for rating_dialog: the rating bar.
 */
public final class RatingDialogBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RatingBar ratingBar;

  private RatingDialogBinding(@NonNull View rootView, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the returned view is the layout root rather than the parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rating_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingDialogBinding bind(@NonNull View rootView) {
    RatingBar ratingBar = rootView.findViewById(R.id.rating_bar);
    if (ratingBar == null) {
      // The id's resource name is looked up only to build the error message.
      String missingId = rootView.getResources().getResourceName(R.id.rating_bar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new RatingDialogBinding(rootView, ratingBar);
  }
}
