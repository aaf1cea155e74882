/*
 * View binding for the feedback screen layout that looks up each required child by id and keeps
 * typed references to them. inflate always inflates detached and only then adds the root to the
 * parent, so bind receives the layout's own root. bind checks the ids in a fixed order and stops
 * at the first missing one, throwing NullPointerException with that resource's name. The root
 * doubles as the layout field, and the nested toolbar is wrapped in its own ToolbarBinding.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.plitto.autoscroll.autoclicker.R;

public final class ActivityFeedbackBinding {
  private final LinearLayoutCompat rootView;

  public final ToolbarBinding actionBar;

  public final AppCompatButton btnSubmit;

  public final LinearLayoutCompat layout;

  public final AppCompatEditText etComment;

  public final AppCompatEditText etGameInfo;

  private ActivityFeedbackBinding(LinearLayoutCompat rootView,
      ToolbarBinding actionBar, AppCompatButton btnSubmit,
      CardView cardComment, CardView cardGameInfo,
      LinearLayoutCompat layout, AppCompatEditText etComment,
      AppCompatEditText etGameInfo) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnSubmit = btnSubmit;
    this.layout = layout;
    this.etComment = etComment;
    this.etGameInfo = etGameInfo;
  }

  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static ActivityFeedbackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFeedbackBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root. With true it would return the
    // parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFeedbackBinding bind(View rootView) {
    int id;
    // id always holds the id looked up last, so after a break it names the missing view.
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      ToolbarBinding binding_actionBar = ToolbarBinding.bind(actionBar);

      id = R.id.btn_submit;
      AppCompatButton btnSubmit = (AppCompatButton) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.card_comment;
      CardView cardComment = (CardView) rootView.findViewById(id);
      if (cardComment == null) {
        break missingId;
      }

      id = R.id.card_game_info;
      CardView cardGameInfo = (CardView) rootView.findViewById(id);
      if (cardGameInfo == null) {
        break missingId;
      }

      // The root itself must be a LinearLayoutCompat, or the cast throws ClassCastException; it is
      // passed both as rootView and as layout.
      LinearLayoutCompat layout = (LinearLayoutCompat) rootView;

      id = R.id.et_comment;
      AppCompatEditText etComment = (AppCompatEditText) rootView.findViewById(id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.et_game_info;
      AppCompatEditText etGameInfo = (AppCompatEditText) rootView.findViewById(id);
      if (etGameInfo == null) {
        break missingId;
      }

      return new ActivityFeedbackBinding(layout, binding_actionBar, btnSubmit,
          cardComment, cardGameInfo, layout, etComment, etGameInfo);
    }
    // Example: a missing et_comment gives a message ending in its full resource name, in
    // package:id/et_comment form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
