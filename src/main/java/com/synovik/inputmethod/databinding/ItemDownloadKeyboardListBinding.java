/*
 * Binds item_download_keyboard_list. Its FrameLayout root holds a theme ImageView, a plain View
 * named bgSelected, an action TextView and a delete ImageView. The only inflate overload takes a
 * parent and an attach flag, then passes the new root to bind. bind looks up the four ids in
 * declaration order. It either constructs the binding with all of them or throws, naming the first
 * absent id.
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

/** Binds item_download_keyboard_list. */
public final class ItemDownloadKeyboardListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgThemeItem;

  /**
   * Typed as a bare View, so it is bound whatever its concrete class in the layout.
   */
  @NonNull
  public final View bgSelected;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final ImageView imgDelete;

  private ItemDownloadKeyboardListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgThemeItem, @NonNull View bgSelected, @NonNull TextView tvAction,
      @NonNull ImageView imgDelete) {
    this.rootView = rootView;
    this.imgThemeItem = imgThemeItem;
    this.bgSelected = bgSelected;
    this.tvAction = tvAction;
    this.imgDelete = imgDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadKeyboardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent for layout params only. Attaching is left to the check below,
    // so the method returns the item root, not the parent.
    View root = inflater.inflate(R.layout.item_download_keyboard_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadKeyboardListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgThemeItem;
      ImageView imgThemeItem = ViewBindings.findChildViewById(rootView, id);
      if (imgThemeItem == null) {
        break missingId;
      }

      id = R.id.bgSelected;
      View bgSelected = ViewBindings.findChildViewById(rootView, id);
      if (bgSelected == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      // Reached only after four successful lookups. The views stay bound to this tree for the
      // binding's life, as all fields are final.
      return new ItemDownloadKeyboardListBinding((FrameLayout) rootView, imgThemeItem, bgSelected,
          tvAction, imgDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
