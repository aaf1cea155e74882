/*
 * Wraps the splash-screen layout. Either inflate overload builds the view tree and then calls
 * bind, which checks that three children are present. It returns a binding that exposes the root,
 * the content layout and the ads text view. A missing child surfaces as a NullPointerException
 * naming its resource id.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.plitto.autoscroll.autoclicker.R;

public final class ActivitySplashBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView tvAdsContain;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icSplash, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView adsContainText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tvAdsContain = adsContainText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching happens here only when asked.
    // Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    // Lookups run in the order ic_splash, progressBar, tv_ads_contain, and the first one that
    // returns null decides the id in the message. The image and the progress bar must exist for
    // bind to succeed. Only the root, the content layout and the text view end up as fields.
    missingId: {
      id = R.id.ic_splash;
      ImageView icSplash = rootView.findViewById(id);
      if (icSplash == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The content layout is the root view itself, so contentLayout and getRoot() return the same
      // object. A root that is not a ConstraintLayout throws a ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_ads_contain;
      TextView adsContainText = rootView.findViewById(id);
      if (adsContainText == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, icSplash, progressBar,
          contentLayout, adsContainText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
