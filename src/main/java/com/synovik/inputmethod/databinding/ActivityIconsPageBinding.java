/*
 * Gives typed access to the views of activity_icons_page. The one-argument inflate delegates with
 * no parent, and the three-argument one inflates and optionally attaches. Both end in bind, the
 * only way to get an instance. bind checks the four children in the order the fields are declared
 * and stops at the first one that is missing.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_icons_page: a page of icons with a title and one action button. */
public final class ActivityIconsPageBinding implements ViewBinding {
  /**
   * Returned by getRoot, for the caller to pass to setContentView or add elsewhere; its type is
   * fixed by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only located here; its adapter and layout manager are left to the caller.
   */
  @NonNull
  public final RecyclerView rvIcons;

  @NonNull
  public final TextView tvAction;

  private ActivityIconsPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvTitle, @NonNull RecyclerView rvIcons, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.rvIcons = rvIcons;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout_ attributes on the layout's root are not turned into layout
   * params.
   */
  @NonNull
  public static ActivityIconsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIconsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_icons_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIconsPageBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, so when several views are missing only the first is named;
    // with ivClose and tvTitle found but rvIcons missing, id holds R.id.rvIcons when the block is
    // left.
    missingId: {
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
      id = R.id.rvIcons;
      // findChildViewById returns whatever type the assignment asks for, so a view with this id
      // that is not a RecyclerView fails here with ClassCastException rather than returning null.
      RecyclerView rvIcons = ViewBindings.findChildViewById(rootView, id);
      if (rvIcons == null) {
        break missingId;
      }
      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }
      return new ActivityIconsPageBinding((LinearLayout) rootView, ivClose, tvTitle, rvIcons, tvAction);
    }
    // Reached only through a break; getResourceName turns the numeric id back into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
