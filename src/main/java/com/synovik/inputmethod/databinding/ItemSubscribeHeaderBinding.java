/*
 * Wraps an item_subscribe_header view whose root is a LinearLayout. There is no child lookup, so
 * inflate and bind only create and cast the root.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds item_subscribe_header: the subscription page's header row, which binds no views.
 */
public final class ItemSubscribeHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemSubscribeHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscribeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the explicit addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_subscribe_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscribeHeaderBinding bind(@NonNull View rootView) {
    // With no id lookups, the cast is the only check. A root that is not a LinearLayout throws
    // ClassCastException.
    return new ItemSubscribeHeaderBinding((LinearLayout) rootView);
  }
}
