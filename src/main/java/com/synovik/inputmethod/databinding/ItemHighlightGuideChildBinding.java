/*
 * Inflates or wraps item_highlight_guide_child and exposes an ImageView and a TextView from under
 * its FrameLayout root. The inflate overloads funnel into bind, which resolves circleImage and
 * then tvCoverCount and returns a binding only if both exist.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_highlight_guide_child. */
public final class ItemHighlightGuideChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView circleImage;

  @NonNull
  public final TextView tvCoverCount;

  private ItemHighlightGuideChildBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView circleImage,
      @NonNull TextView tvCoverCount) {
    this.rootView = rootView;
    this.circleImage = circleImage;
    this.tvCoverCount = tvCoverCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHighlightGuideChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHighlightGuideChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_highlight_guide_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHighlightGuideChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.circleImage;
      // ViewBindings.findChildViewById searches only the root's descendants, so an id placed on
      // the root itself is never matched here.
      ImageView circleImage = ViewBindings.findChildViewById(rootView, id);
      if (circleImage == null) {
        break missingId;
      }

      id = R.id.tvCoverCount;
      TextView tvCoverCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverCount == null) {
        break missingId;
      }

      return new ItemHighlightGuideChildBinding((FrameLayout) rootView, circleImage, tvCoverCount);
    }
    // Reached only by a break, so id still holds the lookup that failed. For example, if
    // circleImage was found but tvCoverCount was not, the message names the resource of
    // R.id.tvCoverCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
