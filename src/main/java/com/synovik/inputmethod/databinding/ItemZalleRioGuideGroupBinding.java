/*
 * Wraps the item_zalle_rio_guide_group layout, a LinearLayout root holding a title TextView and a
 * RecyclerView. Either inflate overload builds the view tree and hands its root to bind. bind
 * looks up each child by id and stores it in a final field of an immutable holder. bind can also
 * be called alone to wrap views inflated elsewhere. A missing child stops binding with a
 * NullPointerException that names its id.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_zalle_rio_guide_group. */
public final class ItemZalleRioGuideGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemZalleRioGuideGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZalleRioGuideGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZalleRioGuideGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params from
    // it without attaching the root; attaching happens in addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_zalle_rio_guide_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZalleRioGuideGroupBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and id always holds the last one tried; if neither child
    // exists, the search stops at tvTitle and the exception below names tvTitle.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not a LinearLayout.
      return new ItemZalleRioGuideGroupBinding((LinearLayout) rootView, tvTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
