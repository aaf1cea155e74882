/*
 * Binds the save-configuration dialog. Its LinearLayout root holds a save button image, a text
 * input for the current configuration, a RecyclerView of scripts and three error text views
 * (tv_name_configuration_error, tv_no_action_error, tv_over_action_error). inflate builds the tree
 * and hands it to bind, which requires nine child ids in a fixed order. Six of the children become
 * public fields, and the other three only need to exist for bind to succeed. Any missing id ends
 * bind with a NullPointerException that names it.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.plitto.autoscroll.autoclicker.R;

public final class DialogSaveConfigurationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final EditText etCurrentConfiguration;

  @NonNull
  public final RecyclerView rvScripts;

  @NonNull
  public final TextView tvNameConfigurationError;

  @NonNull
  public final TextView tvNoActionError;

  @NonNull
  public final TextView tvOverActionError;

  /**
   * Receives every looked-up child plus the root. Only the save button, the input, the list and
   * the three error labels are kept, next to the root returned by getRoot().
   */
  private DialogSaveConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView saveButton, @NonNull EditText configurationInput,
      @NonNull LinearLayout currentConfigurationLayout, @NonNull RecyclerView scriptsList,
      @NonNull TextView myConfigurationLabel, @NonNull TextView nameErrorText,
      @NonNull TextView noActionErrorText, @NonNull TextView overActionErrorText,
      @NonNull TextView saveConfigurationText) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.etCurrentConfiguration = configurationInput;
    this.rvScripts = scriptsList;
    this.tvNameConfigurationError = nameErrorText;
    this.tvNoActionError = noActionErrorText;
    this.tvOverActionError = overActionErrorText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is done without attaching, so the root is added to parent here only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_save_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveConfigurationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    // Lookups run from btn_save_script through tv_save_configuration. For example, if
    // tv_my_configuration were absent, the first four lookups succeed and id is left at
    // R.id.tv_my_configuration. The message is then "Missing required view with ID: " followed by
    // that resource's full package:id/tv_my_configuration name.
    missingId: {
      id = R.id.btn_save_script;
      ImageView saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.et_current_configuration;
      EditText configurationInput = rootView.findViewById(id);
      if (configurationInput == null) {
        break missingId;
      }

      // The current-configuration layout and the two label text views below are required here but
      // are not stored by the constructor.
      id = R.id.ll_current_configuration;
      LinearLayout currentConfigurationLayout = rootView.findViewById(id);
      if (currentConfigurationLayout == null) {
        break missingId;
      }

      id = R.id.rv_scripts;
      RecyclerView scriptsList = rootView.findViewById(id);
      if (scriptsList == null) {
        break missingId;
      }

      id = R.id.tv_my_configuration;
      TextView myConfigurationLabel = rootView.findViewById(id);
      if (myConfigurationLabel == null) {
        break missingId;
      }

      id = R.id.tv_name_configuration_error;
      TextView nameErrorText = rootView.findViewById(id);
      if (nameErrorText == null) {
        break missingId;
      }

      id = R.id.tv_no_action_error;
      TextView noActionErrorText = rootView.findViewById(id);
      if (noActionErrorText == null) {
        break missingId;
      }

      id = R.id.tv_over_action_error;
      TextView overActionErrorText = rootView.findViewById(id);
      if (overActionErrorText == null) {
        break missingId;
      }

      id = R.id.tv_save_configuration;
      TextView saveConfigurationText = rootView.findViewById(id);
      if (saveConfigurationText == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed. A root that is not a LinearLayout
      // throws a ClassCastException here instead of the missing-view error.
      return new DialogSaveConfigurationBinding((LinearLayout) rootView, saveButton,
          configurationInput, currentConfigurationLayout, scriptsList, myConfigurationLabel,
          nameErrorText, noActionErrorText, overActionErrorText, saveConfigurationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
