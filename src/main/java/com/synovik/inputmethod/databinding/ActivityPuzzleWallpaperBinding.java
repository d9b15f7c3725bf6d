/*
 * Builds a binding for the puzzle wallpaper screen: a LinearLayout root plus five required child
 * views, held as direct references so callers skip repeated lookups. Both inflate methods load the
 * layout and hand its root to bind. bind finds each child by id and stops at the first one that is
 * missing. getRoot returns that same root for use as the activity's content view.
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

import com.bralerix.app.ui.ins.story.maker.PhotoMakerView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_puzzle_wallpaper. */
public final class ActivityPuzzleWallpaperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final PhotoMakerView makerView;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Private, so every instance comes from bind, which has already checked that each view exists.
   */
  private ActivityPuzzleWallpaperBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull TextView tvSave,
      @NonNull PhotoMakerView makerView,
      @NonNull FrameLayout flLoading,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvSave = tvSave;
    this.makerView = makerView;
    this.flLoading = flLoading;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPuzzleWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPuzzleWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for that parent,
    // and the returned view is the layout's own root, which is what bind needs; attaching here
    // would return the parent instead.
    View root = inflater.inflate(R.layout.activity_puzzle_wallpaper, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPuzzleWallpaperBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before searching, so after a break id still names the view
    // that was not found; the first missing view in this order is the one reported.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.makerView;
      PhotoMakerView makerView = ViewBindings.findChildViewById(rootView, id);
      if (makerView == null) {
        break missingId;
      }

      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; a root of another type throws
      // ClassCastException here.
      return new ActivityPuzzleWallpaperBinding((LinearLayout) rootView, ivClose, tvSave,
          makerView, flLoading, adContainer);
    }
    // Reached only through a break, turning the missing id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
