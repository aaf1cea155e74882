/*
 * Binds the activity_main layout and exposes ads containers, a disable overlay view, the interval,
 * repeat-time, swipe-duration, rate and about layouts with their value text views, a LabeledSwitch
 * for the service, and five included subtrees. bind looks up ids one at a time in a fixed order.
 * It wraps feedback_layout, share_app_layout, trouble_layout and tutorial_layout in
 * ItemStatBinding, and upgrade_layout in UpgradeLayoutBinding, as soon as each is found. The
 * inflate overloads inflate activity_main and delegate to bind. The first absent id aborts
 * construction with a NullPointerException naming it, so callers never receive a partly filled
 * binding.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.plitto.autoscroll.autoclicker.R;

public final class MainBinding {
  /**
   * Private and returned by getRoot. It is the same object as rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adsContainer;

  @NonNull
  public final CardView cardAdsHolder;

  /**
   * The root view itself, cast in bind, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Typed as plain View because bind looks it up without narrowing the type.
   */
  @NonNull
  public final View disableOverlayView;

  /**
   * A nested binding built by ItemStatBinding.bind from the feedback_layout subtree. The same
   * class also wraps three other included rows.
   */
  @NonNull
  public final ItemStatBinding feedbackLayout;

  @NonNull
  public final ImageView imHelp;

  @NonNull
  public final ImageView imRating;

  @NonNull
  public final ImageView imSave;

  @NonNull
  public final ConstraintLayout layoutAbout;

  @NonNull
  public final ConstraintLayout layoutInterval;

  @NonNull
  public final ConstraintLayout layoutRate;

  /**
   * A FrameLayout, unlike the other layout_* fields, which are ConstraintLayouts. The XML view
   * class must match for the cast in bind to succeed.
   */
  @NonNull
  public final FrameLayout layoutRating;

  @NonNull
  public final ConstraintLayout layoutRepeatTime;

  @NonNull
  public final ConstraintLayout layoutSwipeDuration;

  @NonNull
  public final View separatorRemoveAds;

  @NonNull
  public final ItemStatBinding shareAppLayout;

  /**
   * A LabeledSwitch from the imported toggle widget library. Its container, sw_service_layout, is
   * bound separately.
   */
  @NonNull
  public final LabeledSwitch swService;

  @NonNull
  public final FrameLayout swServiceLayout;

  @NonNull
  public final ItemStatBinding troubleLayout;

  @NonNull
  public final ItemStatBinding tutorialLayout;

  @NonNull
  public final AppCompatTextView tvAboutDesc;

  @NonNull
  public final AppCompatTextView tvIntervalValue;

  @NonNull
  public final AppCompatTextView tvRepeatValue;

  @NonNull
  public final AppCompatTextView tvServiceDesc;

  @NonNull
  public final AppCompatTextView tvSwipeValue;

  /**
   * Built by UpgradeLayoutBinding.bind, whose public root field is the same view that bind found
   * under upgrade_layout.
   */
  @NonNull
  public final UpgradeLayoutBinding upgradeLayout;

  /**
   * Parameters follow the exact order in which bind looks the views up. The call at the end of
   * bind must keep that order: many neighbouring parameters share a type (AppCompatTextView,
   * ConstraintLayout, AppCompatImageView), so swapping two of them still compiles but silently
   * binds the wrong widgets.
   */
  private MainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adsContainer,
      @NonNull CardView cardAdsHolder, @NonNull ConstraintLayout rootLayout,
      @NonNull View disableOverlayView, @NonNull ItemStatBinding feedbackLayout,
      @NonNull AppCompatImageView imAbout, @NonNull ImageView imHelp,
      @NonNull AppCompatImageView imInterval, @NonNull AppCompatImageView imRate,
      @NonNull ImageView imRating, @NonNull AppCompatImageView imRepeat, @NonNull ImageView imSave,
      @NonNull AppCompatImageView imSwipe, @NonNull ConstraintLayout layoutAbout,
      @NonNull ConstraintLayout layoutInterval, @NonNull ConstraintLayout layoutRate,
      @NonNull FrameLayout layoutRating, @NonNull ConstraintLayout layoutRepeatTime,
      @NonNull ConstraintLayout layoutSwipeDuration, @NonNull View separatorRemoveAds,
      @NonNull ItemStatBinding shareAppLayout, @NonNull LabeledSwitch swService,
      @NonNull FrameLayout swServiceLayout, @NonNull ItemStatBinding troubleLayout,
      @NonNull ItemStatBinding tutorialLayout, @NonNull AppCompatTextView tvAboutDesc,
      @NonNull AppCompatTextView tvAboutHeader, @NonNull AppCompatTextView tvIntervalHeader,
      @NonNull AppCompatTextView tvIntervalValue, @NonNull AppCompatTextView tvRateDesc,
      @NonNull AppCompatTextView tvRateHeader, @NonNull AppCompatTextView tvRepeatHeader,
      @NonNull AppCompatTextView tvRepeatValue, @NonNull AppCompatTextView tvServiceDesc,
      @NonNull AppCompatTextView tvSwipeHeader, @NonNull AppCompatTextView tvSwipeValue,
      @NonNull AppCompatTextView tvTitle, @NonNull UpgradeLayoutBinding upgradeLayout) {
    this.rootView = rootView;
    this.adsContainer = adsContainer;
    this.cardAdsHolder = cardAdsHolder;
    this.rootLayout = rootLayout;
    this.disableOverlayView = disableOverlayView;
    this.feedbackLayout = feedbackLayout;
    this.imHelp = imHelp;
    this.imRating = imRating;
    this.imSave = imSave;
    this.layoutAbout = layoutAbout;
    this.layoutInterval = layoutInterval;
    this.layoutRate = layoutRate;
    this.layoutRating = layoutRating;
    this.layoutRepeatTime = layoutRepeatTime;
    this.layoutSwipeDuration = layoutSwipeDuration;
    this.separatorRemoveAds = separatorRemoveAds;
    this.shareAppLayout = shareAppLayout;
    this.swService = swService;
    this.swServiceLayout = swServiceLayout;
    this.troubleLayout = troubleLayout;
    this.tutorialLayout = tutorialLayout;
    this.tvAboutDesc = tvAboutDesc;
    this.tvIntervalValue = tvIntervalValue;
    this.tvRepeatValue = tvRepeatValue;
    this.tvServiceDesc = tvServiceDesc;
    this.tvSwipeValue = tvSwipeValue;
    this.upgradeLayout = upgradeLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout params. Attachment happens below, so the root is added to
    // parent at most once.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before calling findViewById. A null result breaks to the code after
    // this block with id still naming that view. For example, if share_app_layout is absent, every
    // earlier id has been found and the message names share_app_layout.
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

      // A direct cast rather than a lookup. It throws ClassCastException for a root that is not a
      // ConstraintLayout, before disable_overlay_view is searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.disable_overlay_view;
      View disableOverlayView = rootView.findViewById(id);
      if (disableOverlayView == null) {
        break missingId;
      }

      id = R.id.feedback_layout;
      View feedbackLayout = rootView.findViewById(id);
      if (feedbackLayout == null) {
        break missingId;
      }
      // Wrapped as soon as it is found. An exception from ItemStatBinding.bind propagates from
      // here, and the later ids are never checked.
      ItemStatBinding binding_feedbackLayout = ItemStatBinding.bind(feedbackLayout);

      id = R.id.im_about;
      AppCompatImageView imAbout = rootView.findViewById(id);
      if (imAbout == null) {
        break missingId;
      }

      id = R.id.im_help;
      // Declared as ImageView, unlike the AppCompatImageView icons around it. Because
      // AppCompatImageView extends ImageView, this assignment accepts either class in the XML.
      ImageView imHelp = rootView.findViewById(id);
      if (imHelp == null) {
        break missingId;
      }

      id = R.id.im_interval;
      AppCompatImageView imInterval = rootView.findViewById(id);
      if (imInterval == null) {
        break missingId;
      }

      id = R.id.im_rate;
      AppCompatImageView imRate = rootView.findViewById(id);
      if (imRate == null) {
        break missingId;
      }

      id = R.id.im_rating;
      ImageView imRating = rootView.findViewById(id);
      if (imRating == null) {
        break missingId;
      }

      id = R.id.im_repeat;
      AppCompatImageView imRepeat = rootView.findViewById(id);
      if (imRepeat == null) {
        break missingId;
      }

      id = R.id.im_save;
      ImageView imSave = rootView.findViewById(id);
      if (imSave == null) {
        break missingId;
      }

      id = R.id.im_swipe;
      AppCompatImageView imSwipe = rootView.findViewById(id);
      if (imSwipe == null) {
        break missingId;
      }

      id = R.id.layout_about;
      ConstraintLayout layoutAbout = rootView.findViewById(id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = R.id.layout_interval;
      ConstraintLayout layoutInterval = rootView.findViewById(id);
      if (layoutInterval == null) {
        break missingId;
      }

      id = R.id.layout_rate;
      ConstraintLayout layoutRate = rootView.findViewById(id);
      if (layoutRate == null) {
        break missingId;
      }

      id = R.id.layout_rating;
      // The generic findViewById result is cast at assignment, so the layout_rating view must be a
      // FrameLayout or a subclass.
      FrameLayout layoutRating = rootView.findViewById(id);
      if (layoutRating == null) {
        break missingId;
      }

      id = R.id.layout_repeat_time;
      ConstraintLayout layoutRepeatTime = rootView.findViewById(id);
      if (layoutRepeatTime == null) {
        break missingId;
      }

      id = R.id.layout_swipe_duration;
      ConstraintLayout layoutSwipeDuration = rootView.findViewById(id);
      if (layoutSwipeDuration == null) {
        break missingId;
      }

      id = R.id.separator_remove_ads;
      View separatorRemoveAds = rootView.findViewById(id);
      if (separatorRemoveAds == null) {
        break missingId;
      }

      id = R.id.share_app_layout;
      View shareAppLayout = rootView.findViewById(id);
      if (shareAppLayout == null) {
        break missingId;
      }
      // Same wrapping as feedback_layout, applied to the share_app_layout subtree.
      ItemStatBinding binding_shareAppLayout = ItemStatBinding.bind(shareAppLayout);

      id = R.id.sw_service;
      // The sw_service view must be a LabeledSwitch or a subclass, or the implicit cast throws
      // ClassCastException.
      LabeledSwitch swService = rootView.findViewById(id);
      if (swService == null) {
        break missingId;
      }

      id = R.id.sw_service_layout;
      FrameLayout swServiceLayout = rootView.findViewById(id);
      if (swServiceLayout == null) {
        break missingId;
      }

      id = R.id.trouble_layout;
      View troubleLayout = rootView.findViewById(id);
      if (troubleLayout == null) {
        break missingId;
      }
      // The trouble_layout subtree gets its own ItemStatBinding, independent of the other three.
      ItemStatBinding binding_troubleLayout = ItemStatBinding.bind(troubleLayout);

      id = R.id.tutorial_layout;
      View tutorialLayout = rootView.findViewById(id);
      if (tutorialLayout == null) {
        break missingId;
      }
      // This is the fourth and last ItemStatBinding. Each one is bound from a different root, so
      // their fields never share views.
      ItemStatBinding binding_tutorialLayout = ItemStatBinding.bind(tutorialLayout);

      id = R.id.tv_about_desc;
      AppCompatTextView tvAboutDesc = rootView.findViewById(id);
      if (tvAboutDesc == null) {
        break missingId;
      }

      id = R.id.tv_about_header;
      AppCompatTextView tvAboutHeader = rootView.findViewById(id);
      if (tvAboutHeader == null) {
        break missingId;
      }

      id = R.id.tv_interval_header;
      AppCompatTextView tvIntervalHeader = rootView.findViewById(id);
      if (tvIntervalHeader == null) {
        break missingId;
      }

      id = R.id.tv_interval_value;
      AppCompatTextView tvIntervalValue = rootView.findViewById(id);
      if (tvIntervalValue == null) {
        break missingId;
      }

      id = R.id.tv_rate_desc;
      AppCompatTextView tvRateDesc = rootView.findViewById(id);
      if (tvRateDesc == null) {
        break missingId;
      }

      id = R.id.tv_rate_header;
      AppCompatTextView tvRateHeader = rootView.findViewById(id);
      if (tvRateHeader == null) {
        break missingId;
      }

      id = R.id.tv_repeat_header;
      AppCompatTextView tvRepeatHeader = rootView.findViewById(id);
      if (tvRepeatHeader == null) {
        break missingId;
      }

      id = R.id.tv_repeat_value;
      AppCompatTextView tvRepeatValue = rootView.findViewById(id);
      if (tvRepeatValue == null) {
        break missingId;
      }

      id = R.id.tv_service_desc;
      AppCompatTextView tvServiceDesc = rootView.findViewById(id);
      if (tvServiceDesc == null) {
        break missingId;
      }

      id = R.id.tv_swipe_header;
      AppCompatTextView tvSwipeHeader = rootView.findViewById(id);
      if (tvSwipeHeader == null) {
        break missingId;
      }

      id = R.id.tv_swipe_value;
      AppCompatTextView tvSwipeValue = rootView.findViewById(id);
      if (tvSwipeValue == null) {
        break missingId;
      }

      // Found by this id relative to activity_main's root, so it is independent of any view ids
      // inside the included subtrees.
      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.upgrade_layout;
      View upgradeLayout = rootView.findViewById(id);
      if (upgradeLayout == null) {
        break missingId;
      }
      // Bound last. UpgradeLayoutBinding.bind casts this view to ConstraintLayout and checks its
      // own seven ids, so an included upgrade_layout missing any of them fails here.
      UpgradeLayoutBinding binding_upgradeLayout = UpgradeLayoutBinding.bind(upgradeLayout);

      // Reached only once every lookup and nested bind above has succeeded. The argument order
      // mirrors the constructor's parameter list.
      return new MainBinding((ConstraintLayout) rootView, adsContainer, cardAdsHolder, rootLayout,
          disableOverlayView, binding_feedbackLayout, imAbout, imHelp, imInterval, imRate, imRating,
          imRepeat, imSave, imSwipe, layoutAbout, layoutInterval, layoutRate, layoutRating,
          layoutRepeatTime, layoutSwipeDuration, separatorRemoveAds, binding_shareAppLayout,
          swService, swServiceLayout, binding_troubleLayout, binding_tutorialLayout, tvAboutDesc,
          tvAboutHeader, tvIntervalHeader, tvIntervalValue, tvRateDesc, tvRateHeader,
          tvRepeatHeader, tvRepeatValue, tvServiceDesc, tvSwipeHeader, tvSwipeValue, tvTitle,
          binding_upgradeLayout);
    }
    // Turns the numeric id of the view that was not found into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
