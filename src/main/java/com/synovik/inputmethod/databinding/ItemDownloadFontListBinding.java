/*
 * Binds item_download_font_list. Its FrameLayout root holds a LinearLayout content area, a
 * font-name TextView, edit and delete ImageViews, and a FrameLayout named flAdd. Callers get an
 * instance from inflate, which creates the views and may add them to a parent, or from bind on a
 * root they already have. bind resolves the five ids in a fixed order, stops at the first one it
 * cannot find and reports it by resource name. A returned binding therefore has all five fields
 * set.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_download_font_list. */
public final class ItemDownloadFontListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvFontName;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final ImageView imgDelete;

  /**
   * A FrameLayout nested inside the FrameLayout root. The lookup searches beneath the root, so
   * this is a different object from the one getRoot returns.
   */
  @NonNull
  public final FrameLayout flAdd;

  private ItemDownloadFontListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llContent,
      @NonNull TextView tvFontName,
      @NonNull ImageView imgEdit,
      @NonNull ImageView imgDelete,
      @NonNull FrameLayout flAdd) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.tvFontName = tvFontName;
    this.imgEdit = imgEdit;
    this.imgDelete = imgDelete;
    this.flAdd = flAdd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadFontListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadFontListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_download_font_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadFontListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // llContent is searched first. For example, a layout missing both imgEdit and flAdd fails
      // with imgEdit, the earlier of the two.
      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvFontName;
      TextView tvFontName = ViewBindings.findChildViewById(rootView, id);
      if (tvFontName == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.flAdd;
      FrameLayout flAdd = ViewBindings.findChildViewById(rootView, id);
      if (flAdd == null) {
        break missingId;
      }

      return new ItemDownloadFontListBinding((FrameLayout) rootView, llContent, tvFontName,
          imgEdit, imgDelete, flAdd);
    }
    // Only reached through a break, since the block ends in a return. Nothing is constructed, and
    // the views already found are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
