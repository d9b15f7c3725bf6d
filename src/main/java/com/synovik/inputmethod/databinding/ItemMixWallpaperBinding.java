/*
 * Wraps the item_mix_wallpaper layout, a RelativeLayout root containing one required image view,
 * previewIV. Either inflate overload creates the views and forwards the root to bind, which finds
 * previewIV and returns a binding holding both. bind alone serves views inflated by other means,
 * as long as the root is a RelativeLayout.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class ItemMixWallpaperBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView previewIV;

  private ItemMixWallpaperBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView previewIV) {
    this.rootView = rootView;
    this.previewIV = previewIV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMixWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMixWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the inflater return the layout root instead of parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.item_mix_wallpaper, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMixWallpaperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the search so the failure branch below can name it.
      id = R.id.previewIV;
      AppCompatImageView previewIV = ViewBindings.findChildViewById(rootView, id);
      if (previewIV == null) {
        break missingId;
      }

      // A root of any other class than RelativeLayout makes this cast throw ClassCastException.
      return new ItemMixWallpaperBinding((RelativeLayout) rootView, previewIV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
