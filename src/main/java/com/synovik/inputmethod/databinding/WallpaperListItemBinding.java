/*
 * Wraps wallpaper_list_item, a FrameLayout root holding a preview ImageView and a delete
 * ImageView. inflate creates the tree and calls bind. bind resolves the two children in field
 * order and fails on the first one missing; otherwise it returns a holder whose three fields are
 * final and non-null.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds wallpaper_list_item. */
public final class WallpaperListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView previewIV;

  /**
   * A second ImageView, told apart from previewIV only by its id, R.id.imgDelete.
   */
  @NonNull
  public final ImageView imgDelete;

  private WallpaperListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView previewIV,
      @NonNull ImageView imgDelete) {
    this.rootView = rootView;
    this.previewIV = previewIV;
    this.imgDelete = imgDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the root; if attachToParent is true,
    // addView attaches it and the parent must then be non-null.
    View root = inflater.inflate(R.layout.wallpaper_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperListItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: if previewIV is missing, the search stops at once with id on R.id.previewIV, so
    // imgDelete is never looked up; if only imgDelete is missing, the message names imgDelete.
    missingId: {
      id = R.id.previewIV;
      ImageView previewIV = ViewBindings.findChildViewById(rootView, id);
      if (previewIV == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      // The ImageView type comes from this assignment, so a view of another class under
      // R.id.imgDelete fails with ClassCastException.
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a FrameLayout.
      return new WallpaperListItemBinding((FrameLayout) rootView, previewIV, imgDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
