/*
 * Binds the item_tryout_widget layout to a FrameLayout root that holds an ivContent ImageView and
 * an elementContainer FrameLayout. Callers either inflate the layout through the inflate overloads
 * or pass an existing root to bind. bind looks up the two children in a fixed order and builds the
 * binding only if both are found, so all three fields are non-null.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_tryout_widget. */
public final class ItemTryoutWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final FrameLayout elementContainer;

  private ItemTryoutWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivContent,
      @NonNull FrameLayout elementContainer) {
    this.rootView = rootView;
    this.ivContent = ivContent;
    this.elementContainer = elementContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTryoutWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, which returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTryoutWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call and done below instead, so bind always receives
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_tryout_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTryoutWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, if ivContent is found
      // but elementContainer is not, id holds R.id.elementContainer when the break fires, and the
      // message names that view.
      id = R.id.ivContent;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.elementContainer;
      FrameLayout elementContainer = ViewBindings.findChildViewById(rootView, id);
      if (elementContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; a different root type throws
      // ClassCastException only after both lookups have succeeded.
      return new ItemTryoutWidgetBinding((FrameLayout) rootView, ivContent, elementContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
