/*
 * Binds the activity_script_list layout and exposes its toolbar, save button, root layout and
 * scripts RecyclerView. bind searches the tree in a fixed order. As soon as the action_bar view is
 * found, bind wraps it in a nested ToolbarBinding, then goes on to the remaining ids. The inflate
 * overloads inflate the layout and then hand its root to bind. The first id that resolves to
 * nothing stops the search and is named in a NullPointerException, so a partly filled binding is
 * never returned.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.plitto.autoscroll.autoclicker.R;

public final class ActivityScriptListBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a raw view, built by ToolbarBinding.bind from the action_bar
   * subtree.
   */
  @NonNull
  public final ToolbarBinding actionBar;

  @NonNull
  public final AppCompatButton btnSaveAction;

  /**
   * Holds the same object as rootView, cast to RelativeLayout in bind.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView rvScripts;

  /**
   * The argument order must match the call at the end of bind. contentLayout, tvAddConfiguration
   * and tvMyConfiguration are both TextView-or-layout neighbours, and a swap between views of the
   * same type would still compile.
   */
  private ActivityScriptListBinding(@NonNull RelativeLayout rootView, @NonNull ToolbarBinding actionBar,
      @NonNull AppCompatButton btnSaveAction, @NonNull RelativeLayout rootLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView scriptsRv,
      @NonNull TextView tvAddConfiguration, @NonNull TextView tvMyConfiguration) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnSaveAction = btnSaveAction;
    this.rootLayout = rootLayout;
    this.rvScripts = scriptsRv;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScriptListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScriptListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_script_list, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    // Passing false to inflate above prevents a second attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScriptListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      // The toolbar is bound before the later ids are checked. An exception from
      // ToolbarBinding.bind propagates from here, and the lookups below never run.
      ToolbarBinding binding_actionBar = ToolbarBinding.bind(actionBar);

      id = R.id.btn_save_action;
      AppCompatButton btnSaveAction = rootView.findViewById(id);
      if (btnSaveAction == null) {
        break missingId;
      }

      // Not a lookup, so this step cannot break out of the block. The cast throws
      // ClassCastException here, before construction, if the root is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // content_layout and the two text views after rv_scripts are required like the others: if
      // any of them is absent, bind fails at that step.
      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.rv_scripts;
      RecyclerView scriptsRv = rootView.findViewById(id);
      if (scriptsRv == null) {
        break missingId;
      }

      id = R.id.tv_add_configuration;
      TextView tvAddConfiguration = rootView.findViewById(id);
      if (tvAddConfiguration == null) {
        break missingId;
      }

      id = R.id.tv_my_configuration;
      TextView tvMyConfiguration = rootView.findViewById(id);
      if (tvMyConfiguration == null) {
        break missingId;
      }

      return new ActivityScriptListBinding((RelativeLayout) rootView, binding_actionBar, btnSaveAction,
          rootLayout, contentLayout, scriptsRv, tvAddConfiguration, tvMyConfiguration);
    }
    // getResourceName converts the numeric id left in id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
