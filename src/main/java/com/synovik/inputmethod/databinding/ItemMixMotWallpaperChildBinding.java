/*
 * Wraps the item_mix_mot_wallpaper_child layout so callers reach its single image view, previewIV,
 * through a field instead of a lookup. Both inflate overloads build the view tree and pass its
 * root to bind, which finds previewIV and wraps it with the root. bind can also be called directly
 * on a view inflated elsewhere, provided its root is a RatioCardView.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.RatioCardView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class ItemMixMotWallpaperChildBinding implements ViewBinding {
  @NonNull
  private final RatioCardView rootView;

  @NonNull
  public final AppCompatImageView previewIV;

  private ItemMixMotWallpaperChildBinding(@NonNull RatioCardView rootView,
      @NonNull AppCompatImageView previewIV) {
    this.rootView = rootView;
    this.previewIV = previewIV;
  }

  @Override
  @NonNull
  public RatioCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMixMotWallpaperChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMixMotWallpaperChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root rather than the parent, which
    // bind needs for its cast; parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_mix_mot_wallpaper_child, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMixMotWallpaperChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.previewIV;
      AppCompatImageView previewIV = ViewBindings.findChildViewById(rootView, id);
      if (previewIV == null) {
        break missingId;
      }

      return new ItemMixMotWallpaperChildBinding((RatioCardView) rootView, previewIV);
    }
    // Reached only when a lookup returned null; id still holds that failed ID, which becomes its
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
