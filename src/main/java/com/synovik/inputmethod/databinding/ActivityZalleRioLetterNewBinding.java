/*
 * Binds activity_zalle_rio_letter_new: a LinearLayout root holding an ad FrameLayout, a Banner,
 * close and share ImageViews, a Material TabLayout and an action TextView. The inflate overloads
 * inflate the layout and pass its root to bind. bind resolves the six children in a fixed order
 * and returns the binding only if all of them exist. Otherwise it throws a NullPointerException
 * with the first missing id's resource name.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bralerix.app.view.banner.Banner;
import com.google.android.material.tabs.TabLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_zalle_rio_letter_new. */
public final class ActivityZalleRioLetterNewBinding implements ViewBinding {
  /**
   * Private; callers reach the root through getRoot(), typed as LinearLayout to match bind's cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final Banner bannerView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivShare;

  /**
   * Material Components TabLayout; a view of a different class under this id fails in bind with
   * ClassCastException instead of the missing-id exception.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvAction;

  private ActivityZalleRioLetterNewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer,
      @NonNull Banner bannerView,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivShare,
      @NonNull TabLayout tabLayout,
      @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.bannerView = bannerView;
    this.ivClose = ivClose;
    this.ivShare = ivShare;
    this.tabLayout = tabLayout;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the root's layout attributes get no container to resolve against and the root
   * stays detached.
   */
  @NonNull
  public static ActivityZalleRioLetterNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalleRioLetterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root; attaching, if asked for,
    // is done by addView so that bind never receives the parent.
    View root = inflater.inflate(R.layout.activity_zalle_rio_letter_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalleRioLetterNewBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before calling findChildViewById, so leaving the block by break carries
    // the failing id to the code below.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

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

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // Runs only when all six lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityZalleRioLetterNewBinding((LinearLayout) rootView, adContainer, bannerView, ivClose, ivShare, tabLayout, tvAction);
    }
    // Example: if only tabLayout is absent, the first four lookups succeed, the fifth breaks, and
    // the message ends with tabLayout's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
