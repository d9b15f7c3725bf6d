/*
 * Gives typed access to the views of the activity_icons_detail layout. The inflate overloads build
 * the view tree from that layout and pass it to bind. bind looks up each required child by id,
 * then either returns an instance holding them or throws an exception naming the first id it could
 * not find. Callers then use getRoot as the screen's content and read the public fields directly.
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

/** Binds activity_icons_detail: a header with back and title over the icons page's container. */
public final class ActivityIconsDetailBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts whatever view it is given to
   * LinearLayout, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Private, so instances come only from bind, after every view has been checked as non-null.
   */
  private ActivityIconsDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIconsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIconsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that fit it, but attachToRoot
    // is false, so adding the view is left to the flag below.
    View root = inflater.inflate(R.layout.activity_icons_detail, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIconsDetailBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the view that was not found; a null tvTitle, for example, ends the
    // message with that id's full resource name, in the form package:id/tvTitle.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }
      return new ActivityIconsDetailBinding((LinearLayout) rootView, ivBack, tvTitle, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
