/*
 * Holds the views of one item_pack_unlock_wallpaper_view_holder row: a FrameLayout root, a
 * RatioCardView group, content and select images, title, unlock and apply text views, and a
 * loading ProgressBar. Both inflate overloads end in bind, which resolves each child by id in
 * field order. It returns a binding only when all seven children are found; otherwise it throws a
 * NullPointerException with the resource name of the first missing id.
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

import com.bralerix.widget.RatioCardView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_pack_unlock_wallpaper_view_holder. */
public final class ItemPackUnlockWallpaperViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RatioCardView itemGroup;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView btnUnlock;

  @NonNull
  public final TextView applyTV;

  @NonNull
  public final ProgressBar loadingBar;

  private ItemPackUnlockWallpaperViewHolderBinding(@NonNull FrameLayout rootView,
      @NonNull RatioCardView itemGroup,
      @NonNull ImageView ivContent,
      @NonNull ImageView ivSelect,
      @NonNull TextView tvTitle,
      @NonNull TextView btnUnlock,
      @NonNull TextView applyTV,
      @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.itemGroup = itemGroup;
    this.ivContent = ivContent;
    this.ivSelect = ivSelect;
    this.tvTitle = tvTitle;
    this.btnUnlock = btnUnlock;
    this.applyTV = applyTV;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackUnlockWallpaperViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and false, so the returned root is
    // detached and has no parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackUnlockWallpaperViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the new root and not the parent.
    // A given parent only supplies layout params, and the manual addView that follows needs it
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_pack_unlock_wallpaper_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackUnlockWallpaperViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order itemGroup, ivContent, ivSelect, tvTitle, btnUnlock, applyTV,
    // loadingBar, and id is overwritten before each one. If btnUnlock and loadingBar are both
    // absent, control leaves at btnUnlock, and only that name reaches the message.
    missingId: {
      id = R.id.itemGroup;
      RatioCardView itemGroup = ViewBindings.findChildViewById(rootView, id);
      if (itemGroup == null) {
        break missingId;
      }

      id = R.id.ivContent;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      TextView btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.applyTV;
      TextView applyTV = ViewBindings.findChildViewById(rootView, id);
      if (applyTV == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout. Any other root type fails
      // here with a ClassCastException even though every child was found.
      return new ItemPackUnlockWallpaperViewHolderBinding((FrameLayout) rootView, itemGroup,
          ivContent, ivSelect, tvTitle, btnUnlock, applyTV, loadingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
