/*
 * Wraps theme_pack_guide_item_img, whose root is a lone ImageView, so there are no child fields to
 * resolve. inflate and bind only wrap that root.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds theme_pack_guide_item_img. */
public final class ThemePackGuideItemImgBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ThemePackGuideItemImgBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemePackGuideItemImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemePackGuideItemImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; if attachToParent is true, addView attaches the
    // root and needs a non-null parent.
    View root = inflater.inflate(R.layout.theme_pack_guide_item_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemePackGuideItemImgBinding bind(@NonNull View rootView) {
    // Casting null to ImageView would not throw, so without this check a binding could hold a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any non-null root that is not an ImageView throws ClassCastException.
    return new ThemePackGuideItemImgBinding((ImageView) rootView);
  }
}
