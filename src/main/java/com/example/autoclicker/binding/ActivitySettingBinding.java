/*
 * Binds the activity_setting layout and exposes an ads frame and card, an AppCompatEditText, an
 * image view, an image button and the desc, max, min, title and unit text views. The inflate
 * overloads inflate activity_setting and give its root to bind. bind resolves ten ids in a fixed
 * order and builds the binding only once all of them are found. The first id that resolves to
 * nothing ends the search and is named in the NullPointerException that bind throws.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.plitto.autoscroll.autoclicker.R;

public final class ActivitySettingBinding {
  /**
   * Private, and reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adsContainer;

  @NonNull
  public final CardView cardAdsHolder;

  @NonNull
  public final AppCompatEditText editContent;

  @NonNull
  public final AppCompatImageView imIcon;

  @NonNull
  public final AppCompatImageButton imOk;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvMax;

  @NonNull
  public final AppCompatTextView tvMin;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvUnit;

  /**
   * Besides rootView, the constructor receives rootLayout, and bind passes the same root object
   * for both. The argument order must match the call in bind: six of the parameters are
   * AppCompatTextView or other same-typed views, so a swap would compile but bind the wrong
   * widget.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adsContainer,
      @NonNull CardView cardAdsHolder, @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatEditText editContent, @NonNull AppCompatImageView imIcon,
      @NonNull AppCompatImageButton imOk, @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvMax, @NonNull AppCompatTextView tvMin,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvUnit) {
    this.rootView = rootView;
    this.adsContainer = adsContainer;
    this.cardAdsHolder = cardAdsHolder;
    this.editContent = editContent;
    this.imIcon = imIcon;
    this.imOk = imOk;
    this.tvDesc = tvDesc;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here. Attaching is left to the explicit addView below, so
    // the root is added at most once.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so when a lookup returns null the break leaves id
    // pointing at that view. The code after the block reports exactly that id.
    missingId: {
      id = R.id.ads_container;
      FrameLayout adsContainer = rootView.findViewById(id);
      if (adsContainer == null) {
        break missingId;
      }

      id = R.id.card_ads_holder;
      CardView cardAdsHolder = rootView.findViewById(id);
      if (cardAdsHolder == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here, before edit_content and the later ids are checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.edit_content;
      // findViewById returns a generic type that is cast at this assignment, so the view under
      // edit_content must be an AppCompatEditText or a subclass, or a ClassCastException occurs.
      AppCompatEditText editContent = rootView.findViewById(id);
      if (editContent == null) {
        break missingId;
      }

      id = R.id.im_icon;
      AppCompatImageView imIcon = rootView.findViewById(id);
      if (imIcon == null) {
        break missingId;
      }

      id = R.id.im_ok;
      AppCompatImageButton imOk = rootView.findViewById(id);
      if (imOk == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_max;
      AppCompatTextView tvMax = rootView.findViewById(id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_min;
      AppCompatTextView tvMin = rootView.findViewById(id);
      if (tvMin == null) {
        break missingId;
      }

      // Unlike the snake_case ids around it, this id is spelled tvTitle. The view in
      // activity_setting must carry exactly this id, or bind breaks out at this step.
      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      AppCompatTextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      // Reached only after all ten lookups have returned non-null views.
      return new ActivitySettingBinding((ConstraintLayout) rootView, adsContainer, cardAdsHolder, rootLayout,
          editContent, imIcon, imOk, tvDesc, tvMax, tvMin, tvTitle, tvUnit);
    }
    // Converts the id of the view that was not found into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
