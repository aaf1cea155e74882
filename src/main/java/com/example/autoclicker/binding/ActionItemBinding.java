/*
 * Holds typed references to a row whose LinearLayout root contains an icon image and a text label,
 * all found by id inside a view that was inflated elsewhere. bind is the only way to build one. It
 * looks up each child in turn and throws as soon as one is absent.
 */
package com.example.autoclicker.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.plitto.autoscroll.autoclicker.R;

public final class ActionItemBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView text;

  private ActionItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootView2,
      @NonNull AppCompatImageView icon, @NonNull TextView text) {
    this.rootView = rootView2;
    this.icon = icon;
    this.text = text;
  }

  @NonNull
  public static ActionItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    // A failed lookup breaks out of this block, so control falls through to the throw with id
    // still naming the first missing child. Success returns from inside the block. A root that is
    // not a LinearLayout fails earlier, with a ClassCastException.
    missingId: {
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ActionItemBinding((LinearLayout) rootView, rootView2, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
