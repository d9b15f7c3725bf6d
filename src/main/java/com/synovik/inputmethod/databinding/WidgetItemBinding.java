/*
 * Holds typed references to the views of the widget_item layout: a card, its background image, a
 * container for widget content, added and delete icons and a call-to-action text. The inflate
 * overloads build the layout and pass its root to bind, which looks up each child by ID and builds
 * the holder, so every field is set once and never changes. getRoot returns the FrameLayout root
 * for the caller to attach or display.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.RatioCardView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds widget_item. */
public final class WidgetItemBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the passed view to FrameLayout, so a root of another type fails
   * with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RatioCardView cardView;

  @NonNull
  public final ImageView bgIV;

  @NonNull
  public final FrameLayout elementContainer;

  @NonNull
  public final ImageView addedIV;

  @NonNull
  public final ImageView deleteIV;

  @NonNull
  public final TextView ctaTV;

  private WidgetItemBinding(@NonNull FrameLayout rootView,
      @NonNull RatioCardView cardView,
      @NonNull ImageView bgIV,
      @NonNull FrameLayout elementContainer,
      @NonNull ImageView addedIV,
      @NonNull ImageView deleteIV,
      @NonNull TextView ctaTV) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.bgIV = bgIV;
    this.elementContainer = elementContainer;
    this.addedIV = addedIV;
    this.deleteIV = deleteIV;
    this.ctaTV = ctaTV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams until the
   * caller adds it to a container.
   */
  @NonNull
  public static WidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root rather than the parent, while
    // a non-null parent still supplies LayoutParams. The view is then added by hand, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemBinding bind(@NonNull View rootView) {
    // id holds the last ID looked up, so when a lookup returns null and the block is left, the
    // exception names that view. For example, if cardView and bgIV are found but elementContainer
    // is not, the message names elementContainer's resource.
    int id;
    missingId: {
      id = R.id.cardView;
      // findChildViewById searches the root's descendants, not the root itself; the lookups run in
      // field order and stop at the first miss.
      RatioCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.bgIV;
      ImageView bgIV = ViewBindings.findChildViewById(rootView, id);
      if (bgIV == null) {
        break missingId;
      }

      id = R.id.elementContainer;
      FrameLayout elementContainer = ViewBindings.findChildViewById(rootView, id);
      if (elementContainer == null) {
        break missingId;
      }

      id = R.id.addedIV;
      ImageView addedIV = ViewBindings.findChildViewById(rootView, id);
      if (addedIV == null) {
        break missingId;
      }

      id = R.id.deleteIV;
      ImageView deleteIV = ViewBindings.findChildViewById(rootView, id);
      if (deleteIV == null) {
        break missingId;
      }

      id = R.id.ctaTV;
      TextView ctaTV = ViewBindings.findChildViewById(rootView, id);
      if (ctaTV == null) {
        break missingId;
      }

      return new WidgetItemBinding((FrameLayout) rootView, cardView, bgIV,
          elementContainer, addedIV, deleteIV, ctaTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
