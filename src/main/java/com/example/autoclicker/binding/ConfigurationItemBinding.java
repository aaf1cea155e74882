/*
 * Binds one saved-configuration row. Its LinearLayout root contains two action rows (delete and
 * load, each bound through ActionItemBinding), date and name labels, a direction toggle button, an
 * item container and an action layout. inflate produces the tree, attaches it only on request, and
 * calls bind. bind walks seven ids in a fixed order and fails on the first missing one, naming its
 * resource. Each action row is bound as soon as it is found, so a failure inside the delete row
 * propagates before load, date or any later id is checked.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.plitto.autoscroll.autoclicker.R;

public final class ConfigurationItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionItemBinding actionDelete;

  @NonNull
  public final ActionItemBinding actionLoad;

  @NonNull
  public final TextView date;

  @NonNull
  public final AppCompatToggleButton iconDirection;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView name;

  private ConfigurationItemBinding(@NonNull LinearLayout rootView,
      @NonNull ActionItemBinding actionDelete, @NonNull ActionItemBinding actionLoad,
      @NonNull TextView date, @NonNull AppCompatToggleButton iconDirection,
      @NonNull ConstraintLayout itemContainer, @NonNull LinearLayout actionLayout,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionLoad = actionLoad;
    this.date = date;
    this.iconDirection = iconDirection;
    this.itemContainer = itemContainer;
    this.actionLayout = actionLayout;
    this.name = name;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ConfigurationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The parent only supplies layout params unless
    // attachToParent is true, and in that case it must not be null.
    View root = inflater.inflate(R.layout.configuration_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigurationItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    // Checked in this order: action_delete, action_load, date, icon_direction, item_container,
    // ll_action, name. If both date and name were missing, the message would name date, because
    // the lookups stop at the first null.
    missingId: {
      id = R.id.action_delete;
      View actionDelete = rootView.findViewById(id);
      if (actionDelete == null) {
        break missingId;
      }
      // ActionItemBinding.bind needs the found view to be a LinearLayout with icon and text
      // children. Its own exception passes straight through, so the message would then name icon
      // or text rather than action_delete.
      ActionItemBinding binding_actionDelete = ActionItemBinding.bind(actionDelete);

      id = R.id.action_load;
      View actionLoad = rootView.findViewById(id);
      if (actionLoad == null) {
        break missingId;
      }
      // The load row goes through the same nested bind as the delete row. Both fields end up
      // holding separate ActionItemBinding objects, one for each included row.
      ActionItemBinding binding_actionLoad = ActionItemBinding.bind(actionLoad);

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon_direction;
      AppCompatToggleButton iconDirection = rootView.findViewById(id);
      if (iconDirection == null) {
        break missingId;
      }

      id = R.id.item_container;
      ConstraintLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root is cast only at the end. A row whose root is not a LinearLayout passes every
      // lookup and then throws a ClassCastException here.
      return new ConfigurationItemBinding((LinearLayout) rootView, binding_actionDelete,
          binding_actionLoad, date, iconDirection, itemContainer, actionLayout, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
