/*
 * Binds the subscription screen, whose root is a ConstraintLayout, to seven required children.
 * They include a Banner, a RecyclerView of items and a ConstraintLayout Group. inflate loads
 * activity_subscribe and hands the root to bind, which finds each child by id in order and throws
 * on the first missing one. The binding keeps no state beyond these references.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.view.banner.Banner;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_subscribe. */
public final class ActivitySubscribeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner bannerView;

  /**
   * Only the RecyclerView itself is bound; its adapter and layout manager must still be set by the
   * caller.
   */
  @NonNull
  public final RecyclerView recyclerItems;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final LinearLayout continueLayout;

  @NonNull
  public final ImageView closeIV;

  /**
   * A ConstraintLayout Group is itself a View found by id like any child; setting its visibility
   * makes the parent ConstraintLayout apply that visibility to every view the Group references.
   */
  @NonNull
  public final Group ctaGroup;

  private ActivitySubscribeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Banner bannerView,
      @NonNull RecyclerView recyclerItems,
      @NonNull TextView tvTerms,
      @NonNull TextView tvPolicy,
      @NonNull LinearLayout continueLayout,
      @NonNull ImageView closeIV,
      @NonNull Group ctaGroup) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.recyclerItems = recyclerItems;
    this.tvTerms = tvTerms;
    this.tvPolicy = tvPolicy;
    this.continueLayout = continueLayout;
    this.closeIV = closeIV;
    this.ctaGroup = ctaGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the ConstraintLayout root has no parent-derived layout params
    // until attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Leaving attachment to the next step keeps the inflater's result as the layout root, which
    // bind needs.
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so after a break it names the first missing view in the order
    // bannerView through ctaGroup.
    missingId: {
      id = R.id.bannerView;
      Banner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.recyclerItems;
      RecyclerView recyclerItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerItems == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tvPolicy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.continueLayout;
      LinearLayout continueLayout = ViewBindings.findChildViewById(rootView, id);
      if (continueLayout == null) {
        break missingId;
      }

      id = R.id.closeIV;
      ImageView closeIV = ViewBindings.findChildViewById(rootView, id);
      if (closeIV == null) {
        break missingId;
      }

      id = R.id.ctaGroup;
      Group ctaGroup = ViewBindings.findChildViewById(rootView, id);
      if (ctaGroup == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new ActivitySubscribeBinding((ConstraintLayout) rootView, bannerView, recyclerItems,
          tvTerms, tvPolicy, continueLayout, closeIV, ctaGroup);
    }
    // Only reached by a break; the failing id becomes a resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
