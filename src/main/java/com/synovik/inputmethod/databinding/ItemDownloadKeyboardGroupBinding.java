/*
 * Binds item_download_keyboard_group, a LinearLayout root with a group-name TextView and two
 * ImageViews named imgExpandBar and imgCollapseBar. Both image views are bound at once, and
 * nothing here sets which of them shows; their visibility stays as the layout and the caller leave
 * it. inflate delegates to bind, which checks the three ids in order and builds the binding only
 * when all are present.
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

/** Binds item_download_keyboard_group. */
public final class ItemDownloadKeyboardGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final ImageView imgExpandBar;

  @NonNull
  public final ImageView imgCollapseBar;

  private ItemDownloadKeyboardGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGroupName,
      @NonNull ImageView imgExpandBar,
      @NonNull ImageView imgCollapseBar) {
    this.rootView = rootView;
    this.tvGroupName = tvGroupName;
    this.imgExpandBar = imgExpandBar;
    this.imgCollapseBar = imgCollapseBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadKeyboardGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root comes back unattached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadKeyboardGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent only for layout params keeps the inflated row detached until addView. That call
    // runs only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_download_keyboard_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadKeyboardGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.imgExpandBar;
      ImageView imgExpandBar = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandBar == null) {
        break missingId;
      }

      id = R.id.imgCollapseBar;
      ImageView imgCollapseBar = ViewBindings.findChildViewById(rootView, id);
      if (imgCollapseBar == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the layout's root element is a
      // different ViewGroup.
      return new ItemDownloadKeyboardGroupBinding((LinearLayout) rootView, tvGroupName,
          imgExpandBar, imgCollapseBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
