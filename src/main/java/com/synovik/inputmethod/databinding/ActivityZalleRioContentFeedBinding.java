/*
 * Inflates activity_zalle_rio_content_feed and binds its FrameLayout root plus three children: a
 * Banner, a close ImageView and a StatusPageView. Each inflate overload passes the inflated root
 * to bind. bind fetches the children by id in order and either returns an immutable binding or
 * throws with the first absent id's name.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bralerix.app.view.banner.Banner;
import com.bralerix.widget.StatusPageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_zalle_rio_content_feed. */
public final class ActivityZalleRioContentFeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Banner bannerView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final StatusPageView statusView;

  private ActivityZalleRioContentFeedBinding(@NonNull FrameLayout rootView,
      @NonNull Banner bannerView,
      @NonNull ImageView ivClose,
      @NonNull StatusPageView statusView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.ivClose = ivClose;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalleRioContentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalleRioContentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment happens through addView, so bind gets the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_zalle_rio_content_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order bannerView, ivClose, statusView decides which id is reported; with both
   * ivClose and statusView missing, the exception names ivClose.
   */
  @NonNull
  public static ActivityZalleRioContentFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bannerView;
      Banner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusPageView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even when all three children
      // exist.
      return new ActivityZalleRioContentFeedBinding((FrameLayout) rootView, bannerView, ivClose, statusView);
    }
    // getResourceName converts the numeric id left in id into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
