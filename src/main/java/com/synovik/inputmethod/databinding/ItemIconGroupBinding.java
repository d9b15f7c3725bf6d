/*
 * Inflates or wraps item_icon_group, exposing an ImageView and a Banner under a LinearLayout root.
 * bind treats only ivRight as required. A missing ivRight raises a NullPointerException naming it,
 * while a missing bannerView just leaves that field null.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.view.banner.Banner;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_icon_group. */
public final class ItemIconGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRight;

  /**
   * Null when the inflated layout has no view with R.id.bannerView, so callers must check it
   * before use.
   */
  @Nullable
  public final Banner bannerView;

  private ItemIconGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRight,
      @Nullable Banner bannerView) {
    this.rootView = rootView;
    this.ivRight = ivRight;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.item_icon_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.bannerView;
      // No null check follows, so control cannot break from here and the exception below can only
      // name ivRight.
      Banner bannerView = ViewBindings.findChildViewById(rootView, id);

      return new ItemIconGroupBinding((LinearLayout) rootView, ivRight, bannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
