/*
 * Wraps the inflated hashtag-list layout so callers reach its edit entry, its RecyclerView and its
 * StatusPageView through typed final fields instead of repeated lookups. Both inflate overloads
 * inflate the layout without attaching it, then hand the root to bind, which resolves every
 * required child and builds the instance. bind can also be called directly on a view inflated
 * elsewhere. The private constructor sets every field once, so an instance exists only when all
 * three children were found.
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
import androidx.recyclerview.widget.RecyclerView;
import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds fragment_ins_hashtag_list, the layout of InsHashTagListFragment: the edit-my-tags entry, the group list and its status view.
 */
public final class FragmentInsHashtagListBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts whatever root it receives to that class, so a root of
   * any other class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusPageView statusView;

  private FragmentInsHashtagListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEdit, @NonNull RecyclerView recyclerView, @NonNull StatusPageView statusView) {
    this.rootView = rootView;
    this.tvEdit = tvEdit;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsHashtagListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false gives a root with no parent and no container layout params,
    // and the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsHashtagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params.
    // The addView below does the attaching and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_ins_hashtag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsHashtagListBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the missing view, so the exception names it.
    missingId: {
      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusPageView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, in the order tvEdit, recyclerView,
      // statusView.
      return new FragmentInsHashtagListBinding((LinearLayout) rootView, tvEdit, recyclerView, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with tvEdit found but recyclerView absent, id still holds R.id.recyclerView,
    // and the message ends in that id's "package:id/recyclerView" resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
