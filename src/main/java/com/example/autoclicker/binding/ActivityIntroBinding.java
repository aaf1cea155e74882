/*
 * Holds typed references to the views of the activity_intro layout: a ViewPager, a ProgressBar,
 * the intro_next and intro_previous views and the frame_bot frame. Both inflate overloads inflate
 * the layout and pass its root to bind. Callers with a root that is already inflated can call bind
 * directly. bind finds every view once, in a fixed order, so later code reads fields instead of
 * searching the tree. A layout that lacks any of these views fails inside bind, not at first use.
 */
package com.example.autoclicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.plitto.autoscroll.autoclicker.R;

public final class ActivityIntroBinding {
  /**
   * Kept private and handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameBot;

  @NonNull
  public final FloatingActionButton introNext;

  @NonNull
  public final AppCompatImageView introPrevious;

  @NonNull
  public final ProgressBar introProcess;

  @NonNull
  public final ViewPager introViewpager;

  /**
   * Private, so instances come only from bind, which passes a view it has already found for every
   * argument.
   */
  private ActivityIntroBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameBot,
      @NonNull FloatingActionButton introNext, @NonNull AppCompatImageView introPrevious,
      @NonNull ProgressBar introProcess, @NonNull ViewPager introViewpager) {
    this.rootView = rootView;
    this.frameBot = frameBot;
    this.introNext = introNext;
    this.introPrevious = introPrevious;
    this.introProcess = introProcess;
    this.introViewpager = introViewpager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root's layout params are built from it. Passing false keeps
    // inflate from attaching the root, because the attach happens below.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, and the first null result breaks out with id still
    // naming that view. For example, if intro_next is absent, id is R.id.intro_next when the break
    // happens and the message names intro_next.
    missingId: {
      id = R.id.frame_bot;
      FrameLayout frameBot = rootView.findViewById(id);
      if (frameBot == null) {
        break missingId;
      }

      id = R.id.intro_next;
      FloatingActionButton introNext = rootView.findViewById(id);
      if (introNext == null) {
        break missingId;
      }

      id = R.id.intro_previous;
      AppCompatImageView introPrevious = rootView.findViewById(id);
      if (introPrevious == null) {
        break missingId;
      }

      id = R.id.intro_process;
      ProgressBar introProcess = rootView.findViewById(id);
      if (introProcess == null) {
        break missingId;
      }

      id = R.id.intro_viewpager;
      ViewPager introViewpager = rootView.findViewById(id);
      if (introViewpager == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityIntroBinding((ConstraintLayout) rootView, frameBot, introNext, introPrevious,
          introProcess, introViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
