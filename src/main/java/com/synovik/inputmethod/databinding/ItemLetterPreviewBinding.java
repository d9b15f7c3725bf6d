/*
 * Inflates or wraps item_letter_preview and exposes two TextViews, tvLetter and tvLetterZalleRio,
 * under a FrameLayout root. Both inflate overloads pass the new view to bind, which looks the two
 * up in that order and builds the binding only when both exist. The first missing one stops the
 * lookups and is named in a NullPointerException.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_letter_preview. */
public final class ItemLetterPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvLetter;

  @NonNull
  public final TextView tvLetterZalleRio;

  private ItemLetterPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvLetter,
      @NonNull TextView tvLetterZalleRio) {
    this.rootView = rootView;
    this.tvLetter = tvLetter;
    this.tvLetterZalleRio = tvLetterZalleRio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLetterPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLetterPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the item root, which is what bind casts.
    // addView attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_letter_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLetterPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvLetter;
      TextView tvLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvLetter == null) {
        break missingId;
      }

      id = R.id.tvLetterZalleRio;
      TextView tvLetterZalleRio = ViewBindings.findChildViewById(rootView, id);
      if (tvLetterZalleRio == null) {
        break missingId;
      }

      return new ItemLetterPreviewBinding((FrameLayout) rootView, tvLetter, tvLetterZalleRio);
    }
    // For example, if tvLetter is absent, id is still R.id.tvLetter and the second lookup never
    // runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
