/*
 * Holds the views of the zalle_rio_list_fragment layout: a RecyclerView, a FrameLayout ad
 * container and a StatusPageView, all under a FrameLayout root. inflate builds the tree and bind
 * resolves each child by ID in that order. A missing child throws NullPointerException with its
 * resource name, so a returned binding has every field set.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds zalle_rio_list_fragment. */
public final class ZalleRioListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final StatusPageView statusPage;

  private ZalleRioListFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout adContainer,
      @NonNull StatusPageView statusPage) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.adContainer = adContainer;
    this.statusPage = statusPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalleRioListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalleRioListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind needs. The parent, when
    // given, only supplies LayoutParams until addView attaches the view.
    View root = inflater.inflate(R.layout.zalle_rio_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalleRioListFragmentBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup; the exception below reads whichever ID was current when the
    // block was left, e.g. statusPage if the first two views exist.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.statusPage;
      StatusPageView statusPage = ViewBindings.findChildViewById(rootView, id);
      if (statusPage == null) {
        break missingId;
      }

      // All three views were found; the cast of the root to FrameLayout throws ClassCastException
      // if the layout root has another type.
      return new ZalleRioListFragmentBinding((FrameLayout) rootView, recyclerView, adContainer,
          statusPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
