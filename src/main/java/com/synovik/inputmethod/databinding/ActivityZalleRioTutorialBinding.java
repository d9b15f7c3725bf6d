/*
 * Binds activity_zalle_rio_tutorial: a LinearLayout root with a back ImageView, a Lottie animation
 * view, a ProgressBar and a create-now TextView. inflate produces the root, and bind resolves the
 * four children in order. It fails at once with the first missing id's name, or returns a binding
 * whose fields never change.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_zalle_rio_tutorial. */
public final class ActivityZalleRioTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as LottieAnimationView; bind requires it together with loadingBar, so both ids must be
   * present in the layout for binding to succeed.
   */
  @NonNull
  public final LottieAnimationView tutorialLottie;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView tvCreateNow;

  /**
   * Private so instances come only from bind's checked path.
   */
  private ActivityZalleRioTutorialBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull LottieAnimationView tutorialLottie,
      @NonNull ProgressBar loadingBar,
      @NonNull TextView tvCreateNow) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tutorialLottie = tutorialLottie;
    this.loadingBar = loadingBar;
    this.tvCreateNow = tvCreateNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalleRioTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), leaving the root without parent layout params and
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalleRioTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; a requested attach is
    // done separately by addView.
    View root = inflater.inflate(R.layout.activity_zalle_rio_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalleRioTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id pointing at the view that was not
    // found.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tutorialLottie;
      LottieAnimationView tutorialLottie = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLottie == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.tvCreateNow;
      TextView tvCreateNow = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateNow == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups; a different root class throws
      // ClassCastException.
      return new ActivityZalleRioTutorialBinding((LinearLayout) rootView, ivBack, tutorialLottie,
          loadingBar, tvCreateNow);
    }
    // Example: with tutorialLottie missing, the second lookup breaks and the message names
    // tutorialLottie.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
