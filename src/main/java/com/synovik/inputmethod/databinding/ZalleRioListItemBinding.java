/*
 * Holds the views of one row of the cool_font_list_item layout: a preview text and two images
 * under a LinearLayout root. bind resolves the children by ID and exposes the root twice, through
 * getRoot() and through the public rootView field. inflate builds the row and hands its root to
 * bind.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds cool_font_list_item. */
public final class ZalleRioListItemBinding implements ViewBinding {
  /**
   * Backs getRoot(); the public rootView field below holds the same object, since bind passes the
   * root for both.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final ImageView ivIconTag;

  @NonNull
  public final ImageView ivStatus;

  private ZalleRioListItemBinding(@NonNull LinearLayout rootView_,
      @NonNull LinearLayout rootView,
      @NonNull TextView tvPreview,
      @NonNull ImageView ivIconTag,
      @NonNull ImageView ivStatus) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.tvPreview = tvPreview;
    this.ivIconTag = ivIconTag;
    this.ivStatus = ivStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ZalleRioListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalleRioListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates cool_font_list_item, a layout not named after this class. attachToRoot false
    // returns the row root, which is added to a non-null parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.cool_font_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalleRioListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.ivIconTag;
      ImageView ivIconTag = ViewBindings.findChildViewById(rootView, id);
      if (ivIconTag == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      // No lookup is made for rootView: the passed root is cast for each argument and used for
      // both root fields, so they are always the same LinearLayout.
      return new ZalleRioListItemBinding((LinearLayout) rootView, (LinearLayout) rootView,
          tvPreview, ivIconTag, ivStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
