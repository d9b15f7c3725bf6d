/*
 * Wraps one inflated item_mine_talle_tor_custom_item tree: a FrameLayout root, the tvPreview
 * TextView and three ImageViews, ivDelete, ivEdit and ivCopy, all held in final fields. Callers
 * either inflate the layout through one of the two inflate methods, which both end in bind, or
 * pass an already inflated root straight to bind. bind looks up each child by id and either builds
 * the binding or throws, so a returned instance has all four child fields non-null.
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

/** Binds item_mine_talle_tor_custom_item. */
public final class ItemMineTalleTorCustomItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivCopy;

  private ItemMineTalleTorCustomItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvPreview, @NonNull ImageView ivDelete, @NonNull ImageView ivEdit,
      @NonNull ImageView ivCopy) {
    this.rootView = rootView;
    this.tvPreview = tvPreview;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivCopy = ivCopy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineTalleTorCustomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no layout params from a container and is not attached;
    // the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineTalleTorCustomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false only so the inflater can build layout params
    // for the root. Attaching is done by hand below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_mine_talle_tor_custom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineTalleTorCustomItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and so keeps the last id tried. A failed lookup breaks out of
    // this block with that id still set: if tvPreview is found but ivDelete is not, the exception
    // names ivDelete.
    missingId: {
      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      return new ItemMineTalleTorCustomItemBinding((FrameLayout) rootView, tvPreview, ivDelete,
          ivEdit, ivCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
