/*
 * Holds the views of one row of the zalle_rio_board_list_item layout: a tag text, a status image
 * and a title text, under a LinearLayout root. inflate builds the row and bind resolves the three
 * children by ID, so each field is non-null once an instance exists.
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

/** Binds zalle_rio_board_list_item. */
public final class ZalleRioBoardListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivDiyTag;

  @NonNull
  public final ImageView statusIV;

  @NonNull
  public final TextView titleTV;

  private ZalleRioBoardListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ivDiyTag,
      @NonNull ImageView statusIV,
      @NonNull TextView titleTV) {
    this.rootView = rootView;
    this.ivDiyTag = ivDiyTag;
    this.statusIV = statusIV;
    this.titleTV = titleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalleRioBoardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalleRioBoardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent so the root gets LayoutParams, but returns the row root. The row
    // is added by hand only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.zalle_rio_board_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalleRioBoardListItemBinding bind(@NonNull View rootView) {
    // The labelled block exits on the first absent view with id still set to it. For example, with
    // ivDiyTag and statusIV present but titleTV missing, the message names titleTV's resource.
    int id;
    missingId: {
      id = R.id.ivDiyTag;
      TextView ivDiyTag = ViewBindings.findChildViewById(rootView, id);
      if (ivDiyTag == null) {
        break missingId;
      }

      id = R.id.statusIV;
      ImageView statusIV = ViewBindings.findChildViewById(rootView, id);
      if (statusIV == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      return new ZalleRioBoardListItemBinding((LinearLayout) rootView, ivDiyTag, statusIV, titleTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
