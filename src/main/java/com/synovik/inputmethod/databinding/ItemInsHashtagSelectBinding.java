/*
 * Wraps one inflated item_ins_hashtag_select view, keeping a TextView and a CheckBox as final
 * fields beside the LinearLayout root. The inflate overloads inflate the view detached, optionally
 * add it to the parent, and call bind. bind requires tvTag and then cbxSelect; if either is absent
 * it throws a NullPointerException naming that resource, so no partial binding is ever returned.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds item_ins_hashtag_select, one tag of the hashtag edit screen's group selector: its text and checkbox.
 */
public final class ItemInsHashtagSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final CheckBox cbxSelect;

  private ItemInsHashtagSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTag, @NonNull CheckBox cbxSelect) {
    this.rootView = rootView;
    this.tvTag = tvTag;
    this.cbxSelect = cbxSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInsHashtagSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInsHashtagSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params suited to that container, while
    // keeping the root as the returned view for bind.
    View root = inflater.inflate(R.layout.item_ins_hashtag_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInsHashtagSelectBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the missing view, so the exception names it.
    missingId: {
      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.cbxSelect;
      CheckBox cbxSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbxSelect == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; a different root type fails this cast with a
      // ClassCastException.
      return new ItemInsHashtagSelectBinding((LinearLayout) rootView, tvTag, cbxSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
