/*
 * Inflates the dialog_rate_us layout, or wraps one already inflated, and holds typed references to
 * its twelve child views: close icon, info text, five star images, rate submit button, suggestion
 * container, suggestion input, counter text and suggestion submit button. Both inflate overloads
 * end in bind. bind looks up every required ID in a fixed order and calls the private constructor
 * only after all of them are found, so a binding object never exists with a view missing. The
 * fields are final and set once, and getRoot returns the LinearLayout that was passed to bind.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds dialog_rate_us: the rate-us dialog, with the same views as the screen.
 */
public final class DialogRateUsBinding implements ViewBinding {
  /**
   * Layout root, kept private and reached through getRoot, which narrows the ViewBinding return
   * type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView tvRateInfo;

  /**
   * The five stars are separate fields numbered 1 to 5 with no array or list over them, so any
   * code treating them as one rating row has to walk them itself.
   */
  @NonNull
  public final ImageView imgStar1;

  @NonNull
  public final ImageView imgStar2;

  @NonNull
  public final ImageView imgStar3;

  @NonNull
  public final ImageView imgStar4;

  @NonNull
  public final ImageView imgStar5;

  @NonNull
  public final TextView btnRateSubmit;

  @NonNull
  public final RelativeLayout rlSuggestionContainer;

  /**
   * Text input for the suggestion, typed as EditText so callers can read and edit its content
   * without casting.
   */
  @NonNull
  public final EditText etSuggestion;

  @NonNull
  public final TextView tvSuggestionCount;

  @NonNull
  public final TextView btnSuggestionSubmit;

  private DialogRateUsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgClose,
      @NonNull TextView tvRateInfo,
      @NonNull ImageView imgStar1,
      @NonNull ImageView imgStar2,
      @NonNull ImageView imgStar3,
      @NonNull ImageView imgStar4,
      @NonNull ImageView imgStar5,
      @NonNull TextView btnRateSubmit,
      @NonNull RelativeLayout rlSuggestionContainer,
      @NonNull EditText etSuggestion,
      @NonNull TextView tvSuggestionCount,
      @NonNull TextView btnSuggestionSubmit) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.tvRateInfo = tvRateInfo;
    this.imgStar1 = imgStar1;
    this.imgStar2 = imgStar2;
    this.imgStar3 = imgStar3;
    this.imgStar4 = imgStar4;
    this.imgStar5 = imgStar5;
    this.btnRateSubmit = btnRateSubmit;
    this.rlSuggestionContainer = rlSuggestionContainer;
    this.etSuggestion = etSuggestion;
    this.tvSuggestionCount = tvSuggestionCount;
    this.btnSuggestionSubmit = btnSuggestionSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root is returned detached and without layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies layout params, and attaching
    // is done by the explicit addView below, so inflate always returns the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.dialog_rate_us, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateUsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any lookup that returns null breaks out with id still holding the ID that
    // failed, and the code after the block turns that ID into the error message.
    missingId: {
      // The lookups run in field order and the first missing view stops the search, so only one
      // missing ID is reported even when several are absent.
      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.tvRateInfo;
      TextView tvRateInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRateInfo == null) {
        break missingId;
      }

      id = R.id.imgStar1;
      ImageView imgStar1 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar1 == null) {
        break missingId;
      }

      id = R.id.imgStar2;
      ImageView imgStar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar2 == null) {
        break missingId;
      }

      id = R.id.imgStar3;
      ImageView imgStar3 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar3 == null) {
        break missingId;
      }

      id = R.id.imgStar4;
      ImageView imgStar4 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar4 == null) {
        break missingId;
      }

      id = R.id.imgStar5;
      ImageView imgStar5 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar5 == null) {
        break missingId;
      }

      id = R.id.btnRateSubmit;
      TextView btnRateSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnRateSubmit == null) {
        break missingId;
      }

      id = R.id.rlSuggestionContainer;
      RelativeLayout rlSuggestionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSuggestionContainer == null) {
        break missingId;
      }

      id = R.id.etSuggestion;
      EditText etSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (etSuggestion == null) {
        break missingId;
      }

      id = R.id.tvSuggestionCount;
      TextView tvSuggestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionCount == null) {
        break missingId;
      }

      id = R.id.btnSuggestionSubmit;
      TextView btnSuggestionSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSuggestionSubmit == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast throws ClassCastException if
      // rootView is not a LinearLayout, for example when bind is given a child view instead of the
      // layout root.
      return new DialogRateUsBinding((LinearLayout) rootView, imgClose, tvRateInfo, imgStar1, imgStar2, imgStar3, imgStar4, imgStar5, btnRateSubmit, rlSuggestionContainer, etSuggestion, tvSuggestionCount, btnSuggestionSubmit);
    }
    // getResourceName turns the int ID into its full package:type/entry name. If only etSuggestion
    // is absent, the message names that ID instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
