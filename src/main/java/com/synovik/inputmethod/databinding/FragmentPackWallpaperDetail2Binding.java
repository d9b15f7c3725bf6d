/*
 * Holds typed references to the fragment_pack_wallpaper_detail2 tree: a WallpaperPreviewLayout,
 * two TextViews and a FrameLayout under a LinearLayout root. Both inflate overloads pass the new
 * root to bind. bind looks each id up below the root in the order wallpaperLayout, tvUnlock,
 * applyTV, adContainer and stops at the first one it cannot find. The binding holds the views
 * themselves, so calls made through these fields act on what is shown.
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

import com.bralerix.app.ui.wallpaper.WallpaperPreviewLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_pack_wallpaper_detail2. */
public final class FragmentPackWallpaperDetail2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById returns a generic type that is assigned without a check here. A view of
   * another class under this id therefore fails with a ClassCastException at the assignment in
   * bind.
   */
  @NonNull
  public final WallpaperPreviewLayout wallpaperLayout;

  @NonNull
  public final TextView tvUnlock;

  @NonNull
  public final TextView applyTV;

  @NonNull
  public final FrameLayout adContainer;

  private FragmentPackWallpaperDetail2Binding(@NonNull LinearLayout rootView,
      @NonNull WallpaperPreviewLayout wallpaperLayout,
      @NonNull TextView tvUnlock,
      @NonNull TextView applyTV,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.wallpaperLayout = wallpaperLayout;
    this.tvUnlock = tvUnlock;
    this.applyTV = applyTV;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackWallpaperDetail2Binding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackWallpaperDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent shapes the root's layout params even though the inflater does not attach it.
    // A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_pack_wallpaper_detail2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackWallpaperDetail2Binding bind(@NonNull View rootView) {
    int id;
    // Any break from this block goes to the error path with id still naming the lookup that
    // failed.
    missingId: {
      id = R.id.wallpaperLayout;
      WallpaperPreviewLayout wallpaperLayout = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperLayout == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      id = R.id.applyTV;
      TextView applyTV = ViewBindings.findChildViewById(rootView, id);
      if (applyTV == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Runs only when all four views were found; a non-LinearLayout root throws a
      // ClassCastException here.
      return new FragmentPackWallpaperDetail2Binding((LinearLayout) rootView, wallpaperLayout,
          tvUnlock, applyTV, adContainer);
    }
    // Example: when applyTV is missing, tvUnlock and wallpaperLayout were found, adContainer was
    // never searched, and the message carries the resource name of applyTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
