/*
 * Binds the five required child views of activity_wallpaper_detail_new to typed fields on a
 * FrameLayout root. Both inflate overloads end in bind, which checks each view in turn and throws
 * with the missing id's resource name at the first failure. As a result, the private constructor
 * only ever receives views that were all found.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.StatusPageView;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_wallpaper_detail_new: a wallpaper's full-screen preview with its status and one action. */
public final class ActivityWallpaperDetailNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final StatusPageView statusView;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final TextView tvAction;

  private ActivityWallpaperDetailNewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout previewContainer, @NonNull ImageView ivBack, @NonNull StatusPageView statusView, @NonNull ProgressBar progressDownload, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.previewContainer = previewContainer;
    this.ivBack = ivBack;
    this.statusView = statusView;
    this.progressDownload = progressDownload;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWallpaperDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root while parent still lends its
    // layout params. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_wallpaper_detail_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWallpaperDetailNewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. Because id
    // is assigned before each lookup, it always holds the id of the lookup that failed.
    missingId: {
      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.statusView;
      StatusPageView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      id = R.id.progressDownload;
      ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }
      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }
      // The root is cast to FrameLayout here, so a root of another type throws ClassCastException
      // even when every child was found.
      return new ActivityWallpaperDetailNewBinding((FrameLayout) rootView, previewContainer, ivBack, statusView, progressDownload, tvAction);
    }
    // Only reached through a break, so id is the first missing id in lookup order. Example: a
    // layout lacking statusView reports that name after previewContainer and ivBack were found,
    // and progressDownload and tvAction are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
