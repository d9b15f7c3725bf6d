/*
 * Binds item_theme_pack_ad, whose FrameLayout root must contain a CardView with id
 * cardAdContainer. The one-argument inflate passes a null parent, and the three-argument one may
 * attach the root. Both finish in bind, which either returns the binding or throws a
 * NullPointerException naming cardAdContainer.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_theme_pack_ad. */
public final class ItemThemePackAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardAdContainer;

  private ItemThemePackAdBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardAdContainer) {
    this.rootView = rootView;
    this.cardAdContainer = cardAdContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemePackAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with null parent and false, leaving the root detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThemePackAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the explicit addView does so and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_theme_pack_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThemePackAdBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only be R.id.cardAdContainer on the error path.
    missingId: {
      id = R.id.cardAdContainer;
      CardView cardAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardAdContainer == null) {
        break missingId;
      }

      return new ItemThemePackAdBinding((FrameLayout) rootView, cardAdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
