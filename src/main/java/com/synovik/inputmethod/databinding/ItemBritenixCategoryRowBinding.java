/*
 * Holds the views of the item_britenix_category_row layout: a content TextView plus two TextViews,
 * btnGet and btnCopy, under a LinearLayout root. The only factory that inflates takes a parent, so
 * callers can supply the container that decides the layout params. bind then checks all three ids
 * in order before the private constructor runs.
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

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_britenix_category_row. */
public final class ItemBritenixCategoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView btnGet;

  @NonNull
  public final TextView btnCopy;

  private ItemBritenixCategoryRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContent,
      @NonNull TextView btnGet,
      @NonNull TextView btnCopy) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.btnGet = btnGet;
    this.btnCopy = btnCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBritenixCategoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching leaves the choice of adding the row to the
    // caller. The addView below runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_britenix_category_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBritenixCategoryRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only after tvContent was found. If btnGet is missing, btnCopy is never looked up
      // and the error names btnGet.
      id = R.id.btnGet;
      TextView btnGet = ViewBindings.findChildViewById(rootView, id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      return new ItemBritenixCategoryRowBinding((LinearLayout) rootView, tvContent, btnGet, btnCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
