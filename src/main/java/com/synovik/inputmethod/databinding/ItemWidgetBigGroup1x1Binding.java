/*
 * Binds the item_widget_big_group1x1 layout, whose LinearLayout root holds two ImageView and
 * FrameLayout pairs, numbered 1 and 2. The inflate overloads inflate the layout, attach it when
 * asked, and pass the root to bind. bind looks up the four children in a fixed order. It
 * constructs the binding only when all four are found, so each public field is non-null, and the
 * two pairs stay distinct fields with no grouping between them.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_widget_big_group1x1. */
public final class ItemWidgetBigGroup1x1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivContent1;

  @NonNull
  public final FrameLayout elementContainer1;

  @NonNull
  public final ImageView ivContent2;

  @NonNull
  public final FrameLayout elementContainer2;

  private ItemWidgetBigGroup1x1Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivContent1,
      @NonNull FrameLayout elementContainer1,
      @NonNull ImageView ivContent2,
      @NonNull FrameLayout elementContainer2) {
    this.rootView = rootView;
    this.ivContent1 = ivContent1;
    this.elementContainer1 = elementContainer1;
    this.ivContent2 = ivContent2;
    this.elementContainer2 = elementContainer2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetBigGroup1x1Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root is returned detached, with no layout
    // parameters taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetBigGroup1x1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView call below rather than by the inflater, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_widget_big_group1x1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetBigGroup1x1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The four lookups run in the order ivContent1, elementContainer1, ivContent2,
      // elementContainer2, and the first miss ends the search. For example, if ivContent2 is
      // missing, elementContainer2 is never looked up, and id still holds R.id.ivContent2 when the
      // throw builds its message.
      id = R.id.ivContent1;
      ImageView ivContent1 = ViewBindings.findChildViewById(rootView, id);
      if (ivContent1 == null) {
        break missingId;
      }

      id = R.id.elementContainer1;
      FrameLayout elementContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (elementContainer1 == null) {
        break missingId;
      }

      id = R.id.ivContent2;
      ImageView ivContent2 = ViewBindings.findChildViewById(rootView, id);
      if (ivContent2 == null) {
        break missingId;
      }

      id = R.id.elementContainer2;
      FrameLayout elementContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (elementContainer2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, unlike the FrameLayout roots of the single-widget
      // bindings; any other type throws ClassCastException here.
      return new ItemWidgetBigGroup1x1Binding((LinearLayout) rootView, ivContent1,
          elementContainer1, ivContent2, elementContainer2);
    }
    // Only the first missing id is reported, even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
