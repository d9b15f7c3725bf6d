/*
 * Inflates or wraps the item_handwriting_font layout and exposes its root LinearLayout plus two
 * TextViews and three ImageViews as final fields. Both inflate overloads end in bind. bind looks
 * up each child by id in a fixed order and constructs the binding only when all five are found. A
 * missing child stops the lookups at that id and raises a NullPointerException naming it, so
 * callers get either a complete binding or none.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_handwriting_font. */
public final class ItemHandwritingFontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFontName;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  private ItemHandwritingFontBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFontName, @NonNull TextView tvPreview, @NonNull ImageView ivShare,
      @NonNull ImageView ivDelete, @NonNull ImageView ivEdit) {
    this.rootView = rootView;
    this.tvFontName = tvFontName;
    this.tvPreview = tvPreview;
    this.ivShare = ivShare;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHandwritingFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHandwritingFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true LayoutInflater would return the parent
    // instead of the inflated root, and bind needs the root. Supplying parent still lets the
    // root's layout params be built for that container. If attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_handwriting_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHandwritingFontBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvFontName;
      TextView tvFontName = ViewBindings.findChildViewById(rootView, id);
      if (tvFontName == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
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

      return new ItemHandwritingFontBinding((LinearLayout) rootView, tvFontName, tvPreview,
          ivShare, ivDelete, ivEdit);
    }
    // Reached only through a break, so id still holds the last id tried, and its resource name is
    // the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
