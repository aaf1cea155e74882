/*
 * Binds the tutorial screen: a LinearLayoutCompat root that holds an included toolbar and a
 * WebView. inflate creates the tree without attaching it and passes it to bind. bind finds the
 * toolbar container, wraps it with ToolbarBinding.bind and then finds the WebView. A missing view
 * aborts with a NullPointerException naming its id.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.plitto.autoscroll.autoclicker.R;

public final class ActivityTutorialBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ToolbarBinding actionBar;

  @NonNull
  public final WebView wvTutorial;

  private ActivityTutorialBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ToolbarBinding actionBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.wvTutorial = webView;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can build the root's layout
    // params for that container. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      // The toolbar's own binding is built before the WebView is looked up. Anything
      // ToolbarBinding.bind throws therefore propagates from here before wv_tutorial is checked.
      ToolbarBinding binding_actionBar = ToolbarBinding.bind(actionBar);

      id = R.id.wv_tutorial;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat happens only after every child is found. A root of another
      // type throws a ClassCastException rather than the missing-view error.
      return new ActivityTutorialBinding((LinearLayoutCompat) rootView, binding_actionBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
