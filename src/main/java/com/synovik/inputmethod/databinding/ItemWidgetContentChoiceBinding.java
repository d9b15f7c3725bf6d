/*
 * Wraps the item_widget_content_choice layout: a FrameLayout root that holds a RatioCardView, a
 * bgIV ImageView and an elementContainer FrameLayout. Both inflate overloads end in bind. bind
 * checks the three children in order and throws on the first one that is missing, so a constructed
 * binding has every field set.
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

import com.bralerix.widget.RatioCardView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_widget_content_choice. */
public final class ItemWidgetContentChoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RatioCardView cardView;

  @NonNull
  public final ImageView bgIV;

  @NonNull
  public final FrameLayout elementContainer;

  private ItemWidgetContentChoiceBinding(@NonNull FrameLayout rootView,
      @NonNull RatioCardView cardView,
      @NonNull ImageView bgIV,
      @NonNull FrameLayout elementContainer) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.bgIV = bgIV;
    this.elementContainer = elementContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetContentChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent returns an unattached root, without layout parameters derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetContentChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here, and attaching is left to
    // addView below; that call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_widget_content_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetContentChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is cardView, bgIV, elementContainer. If cardView is found but bgIV is
      // missing, id equals R.id.bgIV at the break, and elementContainer is not checked.
      id = R.id.cardView;
      // The lookup is generic, so it returns the RatioCardView type directly, with no cast at the
      // call site.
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

      // The root is cast to FrameLayout only after all three children are found.
      return new ItemWidgetContentChoiceBinding((FrameLayout) rootView, cardView, bgIV,
          elementContainer);
    }
    // The message names only the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
