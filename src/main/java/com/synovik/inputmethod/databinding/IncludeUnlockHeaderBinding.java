/*
 * Wraps the include_unlock_header layout in fields fixed at construction: a LinearLayout root with
 * two image views, a text view and a RecyclerView. Callers either inflate a fresh tree or hand an
 * existing root to bind. Both routes run the same four id lookups in bind, so no instance can
 * exist with one of these views missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds include_unlock_header. */
public final class IncludeUnlockHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLockedTitle;

  @NonNull
  public final ImageView ivUnlockTitle;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final RecyclerView rvCount;

  private IncludeUnlockHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLockedTitle,
      @NonNull ImageView ivUnlockTitle,
      @NonNull TextView tvCount,
      @NonNull RecyclerView rvCount) {
    this.rootView = rootView;
    this.ivLockedTitle = ivLockedTitle;
    this.ivUnlockTitle = ivUnlockTitle;
    this.tvCount = tvCount;
    this.rvCount = rvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeUnlockHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeUnlockHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false, so the inflater only sizes root for parent. When
    // attachToParent is true, the explicit addView adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_unlock_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeUnlockHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each one overwrites id before searching. On the first miss,
    // say rvCount after three hits, id still holds R.id.rvCount when control leaves the block.
    missingId: {
      id = R.id.ivLockedTitle;
      ImageView ivLockedTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivLockedTitle == null) {
        break missingId;
      }

      id = R.id.ivUnlockTitle;
      ImageView ivUnlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockTitle == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.rvCount;
      RecyclerView rvCount = ViewBindings.findChildViewById(rootView, id);
      if (rvCount == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type fails here with
      // ClassCastException rather than with the missing-view error.
      return new IncludeUnlockHeaderBinding((LinearLayout) rootView, ivLockedTitle, ivUnlockTitle,
          tvCount, rvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
