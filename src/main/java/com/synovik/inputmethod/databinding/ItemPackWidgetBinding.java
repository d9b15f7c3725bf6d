/*
 * Resolves the four children of an item_pack_widget layout under its FrameLayout root and keeps
 * them in final fields for the caller to fill and wire up. Unlike several other bindings here,
 * there is only the three-argument inflate, which hands off to bind. bind can also be called on
 * its own for an existing root.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_pack_widget: a widget's preview with its unlock and install buttons. */
public final class ItemPackWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView tvUnlock;

  @NonNull
  public final TextView tvInstall;

  @NonNull
  public final ProgressBar loadingBar;

  private ItemPackWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPreview,
      @NonNull TextView tvUnlock, @NonNull TextView tvInstall, @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.tvUnlock = tvUnlock;
    this.tvInstall = tvInstall;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, comes back. The parent only
    // lends layout params, and attaching happens by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pack_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackWidgetBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in field order, and id is updated before each. If ivPreview is found
    // but tvUnlock is missing, the break leaves id at R.id.tvUnlock, and the message names
    // tvUnlock; tvInstall and loadingBar are not looked up at all.
    missingId: {
      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }
      id = R.id.tvUnlock;
      TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }
      id = R.id.tvInstall;
      TextView tvInstall = ViewBindings.findChildViewById(rootView, id);
      if (tvInstall == null) {
        break missingId;
      }
      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }
      // Only reachable when all four lookups returned a view, so no constructor argument is null
      // here.
      return new ItemPackWidgetBinding((FrameLayout) rootView, ivPreview, tvUnlock, tvInstall,
          loadingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
