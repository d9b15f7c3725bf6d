/*
 * Gives typed fields for item_britenix_single_item_feed. Its LinearLayout root contains a
 * RelativeLayout, a preview TextView, a title TextView, and the TextViews btnGet and btnCopy.
 * Inflation and binding are split, so the same bind check serves fresh and existing trees. bind
 * resolves five ids one after another and constructs the binding only once all are found, so every
 * public field is non-null for the life of the object.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_britenix_single_item_feed. */
public final class ItemBritenixSingleItemFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView btnGet;

  @NonNull
  public final TextView btnCopy;

  /**
   * Private, so the only path to an instance is bind, which ensures that every argument is
   * non-null.
   */
  private ItemBritenixSingleItemFeedBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlContent,
      @NonNull TextView tvPreview,
      @NonNull TextView tvTitle,
      @NonNull TextView btnGet,
      @NonNull TextView btnCopy) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.tvPreview = tvPreview;
    this.tvTitle = tvTitle;
    this.btnGet = btnGet;
    this.btnCopy = btnCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBritenixSingleItemFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBritenixSingleItemFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. With attachToParent true and parent null, the addView
    // call would throw NullPointerException.
    View root = inflater.inflate(R.layout.item_britenix_single_item_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBritenixSingleItemFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rlContent is checked first, so a layout lacking it is reported by this id even if other
      // views are also absent.
      id = R.id.rlContent;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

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

      // The views are captured once. Replacing a child in the tree later leaves these final fields
      // pointing at the old view.
      return new ItemBritenixSingleItemFeedBinding((LinearLayout) rootView, rlContent, tvPreview,
          tvTitle, btnGet, btnCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
