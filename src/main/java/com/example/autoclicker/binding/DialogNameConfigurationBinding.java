/*
 * Binds the dialog for naming a configuration: a ConstraintLayout root with a text input, a guide
 * label, a FrameLayout container and an error label. inflate builds the tree and hands it to bind.
 * bind requires all four children in the order et_name, guide, ll_container, tv_error. It exposes
 * the input, the container and the error label as fields, and the guide only has to be present.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.plitto.autoscroll.autoclicker.R;

public final class DialogNameConfigurationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView errorMessage;

  private DialogNameConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText nameInput, @NonNull TextView guide, @NonNull FrameLayout container,
      @NonNull TextView errorMessage) {
    this.rootView = rootView;
    this.nameInput = nameInput;
    this.container = container;
    this.errorMessage = errorMessage;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static DialogNameConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. Attaching is done here only on request, and it
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_name_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNameConfigurationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    // id is overwritten before each lookup, so after a break it holds the id of the first null
    // result. For example, if guide and tv_error were both missing, the message would name guide.
    missingId: {
      id = R.id.et_name;
      EditText nameInput = rootView.findViewById(id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.guide;
      TextView guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.ll_container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      // The guide label is passed along for the lookup check but is not assigned to any field by
      // the constructor. The cast to ConstraintLayout throws if the root has another type.
      return new DialogNameConfigurationBinding((ConstraintLayout) rootView, nameInput, guide,
          container, errorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
