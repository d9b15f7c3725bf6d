/*
 * Gives typed access to the views of activity_mot_detail, whose root is a FrameLayout rather than
 * a LinearLayout. The inflate overloads build the tree and pass it to bind. bind looks up five
 * children by id in a fixed order and wraps them with the root. If any one is absent it throws an
 * exception naming the first missing id, so no partial binding is ever returned.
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

/** Binds activity_mot_detail. */
public final class ActivityMotDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot with its FrameLayout type; bind's cast fails with ClassCastException if
   * the given view is not a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView previewIV;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvButton;

  /**
   * Required like the other views; a layout without it makes bind throw.
   */
  @NonNull
  public final FrameLayout adContainer;

  /**
   * Private, so an instance exists only after bind has found all five views.
   */
  private ActivityMotDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView previewIV,
      @NonNull ImageView ivClose,
      @NonNull TextView tvTitle,
      @NonNull TextView tvButton,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.previewIV = previewIV;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.tvButton = tvButton;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMotDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not applied until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the flag below decides whether it joins parent.
    View root = inflater.inflate(R.layout.activity_mot_detail, parent, false);
    // A true flag with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so a break leaves id on the missing view; with the first
    // three found and tvButton absent, the message names tvButton and adContainer is never
    // checked.
    missingId: {
      id = R.id.previewIV;
      ImageView previewIV = ViewBindings.findChildViewById(rootView, id);
      if (previewIV == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvButton;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Every argument has been checked as non-null above.
      return new ActivityMotDetailBinding((FrameLayout) rootView, previewIV, ivClose, tvTitle,
          tvButton, adContainer);
    }
    // The message uses the resource name, in package:type/name form, rather than the raw integer
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
