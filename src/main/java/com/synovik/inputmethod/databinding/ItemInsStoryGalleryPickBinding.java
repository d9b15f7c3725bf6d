/*
 * Wraps the item_ins_story_gallery_pick layout, whose only bound view is its FrameLayout root, so
 * no child lookups are done. Both inflate overloads end in bind, which rejects a null view and
 * casts the rest to FrameLayout.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_ins_story_gallery_pick. */
public final class ItemInsStoryGalleryPickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemInsStoryGalleryPickBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInsStoryGalleryPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInsStoryGalleryPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the inflated root, not the parent, because attaching is left to
    // addView. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_ins_story_gallery_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInsStoryGalleryPickBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type throws a ClassCastException here.
    return new ItemInsStoryGalleryPickBinding((FrameLayout) rootView);
  }
}
