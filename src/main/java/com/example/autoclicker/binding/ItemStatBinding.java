/*
 * Binding for a stat item that finds an icon and two text views under a ConstraintLayout root by
 * id. It fails with NullPointerException on the first absent id and exposes the root as
 * containerLayout.
 */
package com.example.autoclicker.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.plitto.autoscroll.autoclicker.R;

public final class ItemStatBinding {
  public final ConstraintLayout containerLayout;

  public final AppCompatImageView icon;

  public final AppCompatTextView tvHeader;

  public final AppCompatTextView tvValue;

  /**
   * bind passes the same layout as both root and rootView; only rootView is stored.
   */
  private ItemStatBinding(ConstraintLayout root, ConstraintLayout rootView, AppCompatImageView icon,
      AppCompatTextView tvHeader, AppCompatTextView tvValue) {
    this.containerLayout = rootView;
    this.icon = icon;
    this.tvHeader = tvHeader;
    this.tvValue = tvValue;
  }

  public static ItemStatBinding bind(View rootView) {
    // The root is cast before any lookup, so a root of another type fails with ClassCastException
    // before any id is checked.
    ConstraintLayout layout = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_header;
      AppCompatTextView tvHeader = (AppCompatTextView) rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = (AppCompatTextView) rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemStatBinding(layout, layout, icon, tvHeader, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
