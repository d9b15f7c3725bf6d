/*
 * Inflates or binds the fragment_pack_keyboard_detail2 tree and exposes its parts as typed fields.
 * These are an image preview, three TextViews, a nested binding for the progressBar include and a
 * FrameLayout. bind finds the six ids in declaration order and turns the progressBar view into an
 * IncludeDownloadProgressBinding before it moves on. It builds the binding only when every view is
 * present; otherwise it throws with the name of the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_pack_keyboard_detail2. */
public final class FragmentPackKeyboardDetail2Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgThemePreview;

  @NonNull
  public final TextView tvUnlock;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView applyTV;

  /**
   * Holds the nested binding, not a ProgressBar. The progressBar id marks the root of the included
   * layout, whose children are reached through this object.
   */
  @NonNull
  public final IncludeDownloadProgressBinding progressBar;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Private, so instances exist only through bind, after each lookup has succeeded.
   */
  private FragmentPackKeyboardDetail2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgThemePreview,
      @NonNull TextView tvUnlock,
      @NonNull TextView tvDownload,
      @NonNull TextView applyTV,
      @NonNull IncludeDownloadProgressBinding progressBar,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.imgThemePreview = imgThemePreview;
    this.tvUnlock = tvUnlock;
    this.tvDownload = tvDownload;
    this.applyTV = applyTV;
    this.progressBar = progressBar;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackKeyboardDetail2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the new root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackKeyboardDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand through addView rather than by the inflater, and it needs
    // a non-null parent when true.
    View root = inflater.inflate(R.layout.fragment_pack_keyboard_detail2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackKeyboardDetail2Binding bind(@NonNull View rootView) {
    // Records the id being checked, so the error path knows which view was missing.
    int id;
    missingId: {
      id = R.id.imgThemePreview;
      ImageView imgThemePreview = ViewBindings.findChildViewById(rootView, id);
      if (imgThemePreview == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.applyTV;
      TextView applyTV = ViewBindings.findChildViewById(rootView, id);
      if (applyTV == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Looked up as a plain View because it only feeds IncludeDownloadProgressBinding.bind; its
      // concrete type comes from the included layout.
      View progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }
      // Bound before adContainer is checked, so a failure inside the nested bind is raised even
      // when adContainer is missing too.
      IncludeDownloadProgressBinding progressBar = IncludeDownloadProgressBinding.bind(progressBarView);

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Only non-null views reach this point, and rootView must be a LinearLayout or the cast
      // throws.
      return new FragmentPackKeyboardDetail2Binding((LinearLayout) rootView, imgThemePreview,
          tvUnlock, tvDownload, applyTV, progressBar, adContainer);
    }
    // If tvDownload is absent, id still holds R.id.tvDownload here and the message names it.
    // applyTV, progressBar and adContainer were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
