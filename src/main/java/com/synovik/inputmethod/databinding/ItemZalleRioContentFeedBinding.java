/*
 * Binds the item_zalle_rio_content_feed layout, whose LinearLayout root holds two RecyclerViews,
 * recyclerView and rvTalletor, and two TextViews, tvAction and tvTitle. Both inflate overloads
 * inflate the layout, attach it on request, and call bind. bind looks up the four children in a
 * fixed order and constructs the binding only when all are present. Each RecyclerView is exposed
 * as its own field, so any adapter or layout manager for it has to be set by the caller.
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

/** Binds item_zalle_rio_content_feed. */
public final class ItemZalleRioContentFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvTalletor;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvTitle;

  private ItemZalleRioContentFeedBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView rvTalletor,
      @NonNull TextView tvAction,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.rvTalletor = rvTalletor;
    this.tvAction = tvAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZalleRioContentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached, without layout parameters taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZalleRioContentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only provides layout parameters during inflation; attaching is done by
    // addView below, which fails on a null parent.
    View root = inflater.inflate(R.layout.item_zalle_rio_content_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZalleRioContentFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is recyclerView, rvTalletor, tvAction, tvTitle, and the first miss stops the
      // search. For example, with both lists found but tvAction missing, id is R.id.tvAction at
      // the break, tvTitle is not checked, and the message names tvAction.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rvTalletor;
      RecyclerView rvTalletor = ViewBindings.findChildViewById(rootView, id);
      if (rvTalletor == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and runs only after all four lookups succeed.
      return new ItemZalleRioContentFeedBinding((LinearLayout) rootView, recyclerView, rvTalletor, tvAction, tvTitle);
    }
    // Only one id is ever reported, the first that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
