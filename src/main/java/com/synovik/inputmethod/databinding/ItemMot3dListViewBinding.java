/*
 * Wraps the item_mot3d_list_view layout: a RatioCardView root holding two image views, imgDelete
 * and previewIV. inflate creates the tree, optionally attaches it to a parent, then delegates to
 * bind. bind searches for imgDelete first and previewIV second, and builds the binding only when
 * both exist; otherwise it throws a NullPointerException naming the first ID not found.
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

public final class ItemMot3dListViewBinding implements ViewBinding {
  @NonNull
  private final RatioCardView rootView;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final AppCompatImageView previewIV;

  /**
   * Both children are AppCompatImageView, so swapping the two arguments would still compile but
   * wire each field to the wrong view; the call in bind passes them in declaration order.
   */
  private ItemMot3dListViewBinding(@NonNull RatioCardView rootView,
      @NonNull AppCompatImageView imgDelete, @NonNull AppCompatImageView previewIV) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.previewIV = previewIV;
  }

  @Override
  @NonNull
  public RatioCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMot3dListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMot3dListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout's own root, which bind then casts.
    View root = inflater.inflate(R.layout.item_mot3d_list_view, parent, false);
    // parent must be non-null when this is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMot3dListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imgDelete is searched first, so if both children are missing the exception names
      // imgDelete.
      id = R.id.imgDelete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.previewIV;
      AppCompatImageView previewIV = ViewBindings.findChildViewById(rootView, id);
      if (previewIV == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a RatioCardView.
      return new ItemMot3dListViewBinding((RatioCardView) rootView, imgDelete, previewIV);
    }
    // id holds whichever of the two IDs failed, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
