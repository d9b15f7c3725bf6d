/*
 * Wraps one inflated item_ins_hashtag_group view and keeps its three TextViews as final fields
 * next to the LinearLayout root. Both inflate overloads create the view detached, optionally add
 * it to the parent, and end in bind. bind resolves tvTitle, tvCount and tvLock in that order. All
 * three are required, and the first one absent ends binding with a NullPointerException.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds item_ins_hashtag_group, one card of the hashtag group list: title, tag count and lock mark.
 */
public final class ItemInsHashtagGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvLock;

  private ItemInsHashtagGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvCount, @NonNull TextView tvLock) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvCount = tvCount;
    this.tvLock = tvLock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInsHashtagGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInsHashtagGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root rather than the parent matters because bind casts it to
    // LinearLayout. Setting attachToParent to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ins_hashtag_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInsHashtagGroupBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the missing view, so the exception names it.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvLock;
      TextView tvLock = ViewBindings.findChildViewById(rootView, id);
      if (tvLock == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new ItemInsHashtagGroupBinding((LinearLayout) rootView, tvTitle, tvCount, tvLock);
    }
    // For example, with tvTitle and tvCount found but tvLock absent, id is R.id.tvLock and its
    // resource name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
