/*
 * Binds the item_widget_rect1x2 layout, whose root is a CardView that holds an ivContent ImageView
 * and an elementContainer FrameLayout. The inflate overloads inflate the layout and hand it to
 * bind. bind finds both children in order or throws, and then builds the binding through the
 * private constructor.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_widget_rect1x2. */
public final class ItemWidgetRect1x2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final FrameLayout elementContainer;

  private ItemWidgetRect1x2Binding(@NonNull CardView rootView,
      @NonNull ImageView ivContent,
      @NonNull FrameLayout elementContainer) {
    this.rootView = rootView;
    this.ivContent = ivContent;
    this.elementContainer = elementContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // The getRoot return type is narrowed to CardView, so callers can use card methods without
    // casting.
    return rootView;
  }

  @NonNull
  public static ItemWidgetRect1x2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root is detached and its layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetRect1x2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the root, not the parent, is returned and passed to bind;
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_widget_rect1x2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetRect1x2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ivContent is checked first. If it is missing, id stays R.id.ivContent, elementContainer is
      // never searched for, and that first id is the one reported.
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

      // The cast needs the layout's top element to be a CardView.
      return new ItemWidgetRect1x2Binding((CardView) rootView, ivContent, elementContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
