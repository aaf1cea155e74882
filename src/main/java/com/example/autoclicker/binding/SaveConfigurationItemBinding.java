/*
 * Binding for a saved configuration list item: a CardView root with delete and load-script image
 * views and date and name text. inflate inflates detached and may then add the root to parent.
 * bind then looks up the four ids in order and throws NullPointerException naming the first one
 * that is missing.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.plitto.autoscroll.autoclicker.R;

public final class SaveConfigurationItemBinding {
  private final CardView rootView;

  public final ImageView btnDelete;

  public final ImageView btnLoadScript;

  public final TextView date;

  public final TextView name;

  private SaveConfigurationItemBinding(CardView rootView, ImageView btnDelete,
      ImageView btnLoadScript, TextView date, TextView name) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnLoadScript = btnLoadScript;
    this.date = date;
    this.name = name;
  }

  public CardView getRoot() {
    return rootView;
  }

  public static SaveConfigurationItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, reaches bind; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.save_configuration_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SaveConfigurationItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = (ImageView) rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_load_script;
      ImageView btnLoadScript = (ImageView) rootView.findViewById(id);
      if (btnLoadScript == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The CardView cast runs only after all four ids are found, so a missing id is reported
      // before a wrong root type.
      return new SaveConfigurationItemBinding((CardView) rootView, btnDelete, btnLoadScript, date,
          name);
    }
    // getResourceName turns the failing id into package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
