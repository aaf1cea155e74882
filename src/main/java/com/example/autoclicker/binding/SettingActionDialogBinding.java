/*
 * Binding for a scrollable settings dialog that contains two copies of the action dialog item
 * layout, one for delay and one for duration. bind finds each included root by id and wraps it
 * through ActionDialogItemBinding.bind. This gives two independent data bindings that callers fill
 * separately.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.plitto.autoscroll.autoclicker.R;

public final class SettingActionDialogBinding {
  private final NestedScrollView rootView;

  /**
   * Both fields share one binding type, but each instance owns its own views and dirty flags.
   */
  public final ActionDialogItemBinding delayTimeLayout;

  public final ActionDialogItemBinding durationTimeLayout;

  private SettingActionDialogBinding(NestedScrollView rootView,
      ActionDialogItemBinding delayTimeLayout,
      ActionDialogItemBinding durationTimeLayout) {
    this.rootView = rootView;
    this.delayTimeLayout = delayTimeLayout;
    this.durationTimeLayout = durationTimeLayout;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static SettingActionDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_action_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingActionDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.delay_time_layout;
      View delayTimeLayout = rootView.findViewById(id);
      if (delayTimeLayout == null) {
        break missingId;
      }
      // This goes through the data binding mapper, so the included root must carry the
      // layout/action_dialog_item_layout_0 tag or IllegalArgumentException is thrown.
      ActionDialogItemBinding binding_delayTimeLayout = ActionDialogItemBinding.bind(delayTimeLayout);

      id = R.id.duration_time_layout;
      View durationTimeLayout = rootView.findViewById(id);
      if (durationTimeLayout == null) {
        break missingId;
      }
      ActionDialogItemBinding binding_durationTimeLayout = ActionDialogItemBinding.bind(durationTimeLayout);

      // The NestedScrollView cast comes last, after both includes are bound.
      return new SettingActionDialogBinding((NestedScrollView) rootView, binding_delayTimeLayout,
          binding_durationTimeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
