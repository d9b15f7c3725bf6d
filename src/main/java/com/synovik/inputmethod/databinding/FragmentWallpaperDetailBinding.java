/*
 * Wraps an inflated fragment_wallpaper_detail view tree and keeps direct references to five
 * children: a WallpaperPreviewLayout, two TextViews, a ProgressBar and a FrameLayout. Both inflate
 * overloads end in bind. bind looks up each required child by id and builds the instance only when
 * all are found; otherwise it throws, naming the first missing id. The fields are final, so the
 * references are fixed once bind returns, and getRoot hands back the root FrameLayout.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.ui.wallpaper.WallpaperPreviewLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_wallpaper_detail. */
public final class FragmentWallpaperDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WallpaperPreviewLayout wallpaperLayout;

  @NonNull
  public final TextView btnUnlock;

  @NonNull
  public final TextView applyTV;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Private, so every instance comes through bind, which has already confirmed that all six
   * arguments are non-null.
   */
  private FragmentWallpaperDetailBinding(@NonNull FrameLayout rootView,
      @NonNull WallpaperPreviewLayout wallpaperLayout,
      @NonNull TextView btnUnlock,
      @NonNull TextView applyTV,
      @NonNull ProgressBar loadingBar,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.wallpaperLayout = wallpaperLayout;
    this.btnUnlock = btnUnlock;
    this.applyTV = applyTV;
    this.loadingBar = loadingBar;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params, and
    // attaching is done separately below, so bind gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_wallpaper_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWallpaperDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so after a break it names exactly the one that was
    // missing.
    int id;
    // Lookups run in field order and the first null breaks out. For example, if btnUnlock is
    // absent, the block exits with id equal to R.id.btnUnlock and loadingBar and adContainer are
    // never searched.
    missingId: {
      id = R.id.wallpaperLayout;
      WallpaperPreviewLayout wallpaperLayout = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperLayout == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      TextView btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.applyTV;
      TextView applyTV = ViewBindings.findChildViewById(rootView, id);
      if (applyTV == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      return new FragmentWallpaperDetailBinding((FrameLayout) rootView, wallpaperLayout, btnUnlock,
          applyTV, loadingBar, adContainer);
    }
    // getResourceName gives the full package:type/entry form, so the message ends with something
    // like id/btnUnlock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
