/*
 * Holds typed references to the nine children of icon_list_item. The row has a LinearLayout root
 * with a CheckBox, three ImageViews, three TextViews, a CardView and a nested LinearLayout.
 * inflate builds the row, optionally adds it to a parent, and passes the root to bind. bind
 * resolves the nine ids one after another and builds the binding only if every lookup returns a
 * view. The first missing one ends the search and is named in the thrown NullPointerException. The
 * fields are final, so the references stay fixed for the life of the instance.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds icon_list_item. */
public final class IconListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView srcIV;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final CardView dstCard;

  @NonNull
  public final ImageView dstIV;

  @NonNull
  public final TextView tvTargetName;

  @NonNull
  public final ImageView editIV;

  @NonNull
  public final TextView installTV;

  @NonNull
  public final LinearLayout unlockLayout;

  /**
   * Argument order matches the lookup order in bind.
   */
  private IconListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkbox,
      @NonNull ImageView srcIV,
      @NonNull TextView tvName,
      @NonNull CardView dstCard,
      @NonNull ImageView dstIV,
      @NonNull TextView tvTargetName,
      @NonNull ImageView editIV,
      @NonNull TextView installTV,
      @NonNull LinearLayout unlockLayout) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.srcIV = srcIV;
    this.tvName = tvName;
    this.dstCard = dstCard;
    this.dstIV = dstIV;
    this.tvTargetName = tvTargetName;
    this.editIV = editIV;
    this.installTV = installTV;
    this.unlockLayout = unlockLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the row gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the method gets back the row root itself and not parent. That root
    // is what bind must search and cast.
    View root = inflater.inflate(R.layout.icon_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconListItemBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup; after a break it identifies the missing view.
    int id;
    missingId: {
      // The first null among checkbox, srcIV, tvName, dstCard, dstIV, tvTargetName, editIV,
      // installTV and unlockLayout decides the message. For example, if dstIV and installTV are
      // both missing, only dstIV is reported.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.srcIV;
      ImageView srcIV = ViewBindings.findChildViewById(rootView, id);
      if (srcIV == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.dstCard;
      CardView dstCard = ViewBindings.findChildViewById(rootView, id);
      if (dstCard == null) {
        break missingId;
      }

      id = R.id.dstIV;
      ImageView dstIV = ViewBindings.findChildViewById(rootView, id);
      if (dstIV == null) {
        break missingId;
      }

      id = R.id.tvTargetName;
      TextView tvTargetName = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetName == null) {
        break missingId;
      }

      id = R.id.editIV;
      ImageView editIV = ViewBindings.findChildViewById(rootView, id);
      if (editIV == null) {
        break missingId;
      }

      id = R.id.installTV;
      TextView installTV = ViewBindings.findChildViewById(rootView, id);
      if (installTV == null) {
        break missingId;
      }

      id = R.id.unlockLayout;
      LinearLayout unlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockLayout == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeed; a root that is not a LinearLayout still throws
      // ClassCastException here.
      return new IconListItemBinding((LinearLayout) rootView, checkbox, srcIV, tvName, dstCard,
          dstIV, tvTargetName, editIV, installTV, unlockLayout);
    }
    // Reached only by a break; getResourceName yields the package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
