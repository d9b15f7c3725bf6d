/*
 * Wraps wallpaper_set_as_fragment, a LinearLayout root holding three option TextViews, a
 * ProgressBar and an ad FrameLayout. inflate builds the views and passes the root to bind. bind
 * resolves the five children by id in a fixed order and stops at the first one missing. The
 * returned holder keeps every view in a final, non-null field.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds wallpaper_set_as_fragment. */
public final class WallpaperSetAsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of three TextViews of the same type; only their ids, set in bind, tell them apart, so
   * swapping ids in the layout would swap the fields silently.
   */
  @NonNull
  public final TextView setAsWallpaperTV;

  @NonNull
  public final TextView setAsLockscreenTV;

  @NonNull
  public final TextView setAsBothTV;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A FrameLayout child found by id, distinct from the LinearLayout root.
   */
  @NonNull
  public final FrameLayout adContainer;

  private WallpaperSetAsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView setAsWallpaperTV,
      @NonNull TextView setAsLockscreenTV,
      @NonNull TextView setAsBothTV,
      @NonNull ProgressBar progressBar,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.setAsWallpaperTV = setAsWallpaperTV;
    this.setAsLockscreenTV = setAsLockscreenTV;
    this.setAsBothTV = setAsBothTV;
    this.progressBar = progressBar;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperSetAsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperSetAsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; attaching is done by addView, so a true
    // attachToParent with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.wallpaper_set_as_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperSetAsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id always ends on the first one that fails; for example, if
    // the three TextViews resolve but progressBar does not, the message names progressBar and
    // adContainer is never searched for.
    missingId: {
      id = R.id.setAsWallpaperTV;
      // findChildViewById starts at the root's children and infers TextView from this assignment,
      // so a view of another class under this id throws ClassCastException.
      TextView setAsWallpaperTV = ViewBindings.findChildViewById(rootView, id);
      if (setAsWallpaperTV == null) {
        break missingId;
      }

      id = R.id.setAsLockscreenTV;
      TextView setAsLockscreenTV = ViewBindings.findChildViewById(rootView, id);
      if (setAsLockscreenTV == null) {
        break missingId;
      }

      id = R.id.setAsBothTV;
      TextView setAsBothTV = ViewBindings.findChildViewById(rootView, id);
      if (setAsBothTV == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // A view under R.id.progressBar that is not a ProgressBar fails here with ClassCastException
      // instead of binding.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new WallpaperSetAsFragmentBinding((LinearLayout) rootView, setAsWallpaperTV,
          setAsLockscreenTV, setAsBothTV, progressBar, adContainer);
    }
    // getResourceName gives the full package:type/entry name of the missing id and throws
    // Resources.NotFoundException itself if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
