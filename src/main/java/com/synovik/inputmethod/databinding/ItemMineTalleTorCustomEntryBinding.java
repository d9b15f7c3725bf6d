/*
 * Wraps item_mine_talle_tor_custom_entry, a layout whose root is itself a TextView, so the binding
 * holds only that root. Both inflate overloads end in bind, which does no lookups and only casts
 * the view.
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

/** Binds item_mine_talle_tor_custom_entry. */
public final class ItemMineTalleTorCustomEntryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemMineTalleTorCustomEntryBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineTalleTorCustomEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineTalleTorCustomEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching through the inflater keeps the TextView root as the returned view. addView
    // attaches it only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_mine_talle_tor_custom_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineTalleTorCustomEntryBinding bind(@NonNull View rootView) {
    // Any root that is not a TextView throws a ClassCastException here.
    return new ItemMineTalleTorCustomEntryBinding((TextView) rootView);
  }
}
