/*
 * Binds item_subscribe_success, a layout whose root element is itself a TextView. There are no
 * children to resolve, so bind only casts the root and wraps it.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds item_subscribe_success: the row shown to subscribers in place of the products.
 */
public final class ItemSubscribeSuccessBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemSubscribeSuccessBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscribeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; the addView below does the attaching and needs parent
    // non-null.
    View root = inflater.inflate(R.layout.item_subscribe_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscribeSuccessBinding bind(@NonNull View rootView) {
    // A root of any type other than TextView fails at this cast with ClassCastException.
    return new ItemSubscribeSuccessBinding((TextView) rootView);
  }
}
