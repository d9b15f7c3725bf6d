/*
 * Binds the result screen: a LinearLayout root with six required children, among them an ad
 * container, a loading bar and the content text. The inflate overloads load
 * activity_talle_tor_result and pass the root to bind. bind looks up the six views in a fixed
 * order and throws on the first one missing. Once built, the binding only exposes the views and
 * sets none of their state.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_talle_tor_result. */
public final class ActivityTalleTorResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView ivBack;

  /**
   * loadingBar's visibility is left as the layout declares it; showing or hiding it during loading
   * is up to the caller.
   */
  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvUnlock;

  private ActivityTalleTorResultBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer,
      @NonNull ImageView ivBack,
      @NonNull ProgressBar loadingBar,
      @NonNull TextView tvApply,
      @NonNull TextView tvContent,
      @NonNull TextView tvUnlock) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.ivBack = ivBack;
    this.loadingBar = loadingBar;
    this.tvApply = tvApply;
    this.tvContent = tvContent;
    this.tvUnlock = tvUnlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTalleTorResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form; the root takes only its own XML layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTalleTorResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps the inflater's return value as the layout root; parent only supplies
    // layout params when given.
    View root = inflater.inflate(R.layout.activity_talle_tor_result, parent, false);
    // A null parent combined with attachToParent true throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTalleTorResultBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break leaves it on the missing view; adContainer is
    // checked first and tvUnlock last.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.tvApply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityTalleTorResultBinding((LinearLayout) rootView, adContainer, ivBack, loadingBar, tvApply, tvContent, tvUnlock);
    }
    // Converts the missing id to its resource name so the NullPointerException says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
