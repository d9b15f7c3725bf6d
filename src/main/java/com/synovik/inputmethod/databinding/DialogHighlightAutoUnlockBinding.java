/*
 * Wraps dialog_highlight_auto_unlock, a LinearLayout holding buttons, avatar and bios views, an ad
 * container and two included sub-layouts. bind resolves plain views directly and, for each
 * include, finds its root by id and wraps it in that include's own binding class, so callers reach
 * nested views through includeHeader and progressLoading. inflate only builds the tree and
 * delegates to bind, and getRoot returns the same LinearLayout passed to bind.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds dialog_highlight_auto_unlock. */
public final class DialogHighlightAutoUnlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding object built from the included header, not the header view itself.
   */
  @NonNull
  public final IncludeUnlockHeaderBinding includeHeader;

  @NonNull
  public final TextView btnUnlockAd;

  @NonNull
  public final TextView btnSaveAll;

  @NonNull
  public final LinearLayout llAvatar;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final LinearLayout llBios;

  @NonNull
  public final IncludeProgressLoadingBinding progressLoading;

  @NonNull
  public final FrameLayout adContainer;

  private DialogHighlightAutoUnlockBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeUnlockHeaderBinding includeHeader,
      @NonNull TextView btnUnlockAd,
      @NonNull TextView btnSaveAll,
      @NonNull LinearLayout llAvatar,
      @NonNull TextView tvAvatar,
      @NonNull LinearLayout llBios,
      @NonNull IncludeProgressLoadingBinding progressLoading,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
    this.btnUnlockAd = btnUnlockAd;
    this.btnSaveAll = btnSaveAll;
    this.llAvatar = llAvatar;
    this.tvAvatar = tvAvatar;
    this.llBios = llBios;
    this.progressLoading = progressLoading;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHighlightAutoUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHighlightAutoUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; with false, a given parent still supplies
    // layout params without receiving the view.
    View root = inflater.inflate(R.layout.dialog_highlight_auto_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHighlightAutoUnlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includeHeader;
      // The include is first looked up as a plain View and only then wrapped; if it is absent the
      // block exits with id still set to R.id.includeHeader.
      View includeHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (includeHeaderView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from this nested bind is thrown before
      // btnUnlockAd is even checked.
      IncludeUnlockHeaderBinding includeHeader = IncludeUnlockHeaderBinding.bind(includeHeaderView);

      id = R.id.btnUnlockAd;
      TextView btnUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockAd == null) {
        break missingId;
      }

      id = R.id.btnSaveAll;
      TextView btnSaveAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAll == null) {
        break missingId;
      }

      id = R.id.llAvatar;
      LinearLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.llBios;
      LinearLayout llBios = ViewBindings.findChildViewById(rootView, id);
      if (llBios == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      View progressLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadingView == null) {
        break missingId;
      }
      // Same two-step pattern as the header: a missing progressLoading view reports its own id,
      // and the wrapping call runs only after the view is found.
      IncludeProgressLoadingBinding progressLoading = IncludeProgressLoadingBinding.bind(progressLoadingView);

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new DialogHighlightAutoUnlockBinding((LinearLayout) rootView, includeHeader,
          btnUnlockAd, btnSaveAll, llAvatar, tvAvatar, llBios, progressLoading, adContainer);
    }
    // Example: if only adContainer is absent, every earlier check passes, id ends as
    // R.id.adContainer, and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
