/*
 * Binds an included sub-layout whose root is a ConstraintLayout and exposes that root and the
 * gif_im image view. It has no inflate overloads, so it is built from a view already in a tree, as
 * MainBinding does with upgrade_layout. bind casts the root first, then checks seven ids in order.
 * It throws a NullPointerException naming the first id it cannot find.
 */
package com.example.autoclicker.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.plitto.autoscroll.autoclicker.R;

public final class UpgradeLayoutBinding {
  /**
   * Public and named root, unlike the private rootView with getRoot in the other bindings. It
   * holds the view passed to bind, after the cast.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView gifIm;

  /**
   * bind passes the same cast object as both rootView and root. The argument order must match the
   * call at the end of bind, because several parameters share AppCompatImageView or
   * AppCompatTextView types.
   */
  private UpgradeLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root,
      @NonNull AppCompatImageView gifIm, @NonNull AppCompatImageView removeAdsCb,
      @NonNull LinearLayoutCompat removeAdsContainer, @NonNull AppCompatImageView saveMoreCb,
      @NonNull AppCompatTextView tvHeader, @NonNull AppCompatTextView tvSaveMore,
      @NonNull AppCompatTextView tvValue) {
    this.root = root;
    this.gifIm = gifIm;
  }

  @NonNull
  public static UpgradeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before gif_im is searched.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.gif_im;
      AppCompatImageView gifIm = rootView.findViewById(id);
      if (gifIm == null) {
        break missingId;
      }

      // remove_ads_cb and every later id are required in the same way as gif_im: an absent one
      // breaks out with id naming it.
      id = R.id.remove_ads_cb;
      AppCompatImageView removeAdsCb = rootView.findViewById(id);
      if (removeAdsCb == null) {
        break missingId;
      }

      id = R.id.remove_ads_container;
      LinearLayoutCompat removeAdsContainer = rootView.findViewById(id);
      if (removeAdsContainer == null) {
        break missingId;
      }

      id = R.id.save_more_cb;
      AppCompatImageView saveMoreCb = rootView.findViewById(id);
      if (saveMoreCb == null) {
        break missingId;
      }

      id = R.id.tv_header;
      AppCompatTextView tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_save_more;
      AppCompatTextView tvSaveMore = rootView.findViewById(id);
      if (tvSaveMore == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      return new UpgradeLayoutBinding((ConstraintLayout) rootView, root, gifIm, removeAdsCb,
          removeAdsContainer, saveMoreCb, tvHeader, tvSaveMore, tvValue);
    }
    // The id left by the failing step is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
