/*
 * Wraps dialog_push_theme_pack: a LinearLayout root holding a close icon, title, content image, ad
 * container, loading bar and a get-now row. inflate creates the view tree detached, adds it to the
 * parent only when attachToParent is true, and returns bind's result. bind looks up the six
 * children in order and builds the binding only when every one is present, otherwise it throws.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds dialog_push_theme_pack. */
public final class DialogPushThemePackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * A direct ProgressBar field, not an included loading layout wrapped in a nested binding as in
   * the unlock dialogs.
   */
  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final LinearLayout llGetNow;

  private DialogPushThemePackBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull TextView tvTitle,
      @NonNull ImageView ivContent,
      @NonNull FrameLayout adContainer,
      @NonNull ProgressBar loadingBar,
      @NonNull LinearLayout llGetNow) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.ivContent = ivContent;
    this.adContainer = adContainer;
    this.loadingBar = loadingBar;
    this.llGetNow = llGetNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPushThemePackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPushThemePackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; attachment happens in the next step, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_push_theme_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPushThemePackBinding bind(@NonNull View rootView) {
    int id;
    // A lookup returning null breaks to the code after the block with id unchanged, so an absent
    // adContainer alone yields a message with adContainer's full resource name.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ivContent;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      // The generic lookup is cast on assignment, so a view with id loadingBar that is not a
      // ProgressBar throws ClassCastException.
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.llGetNow;
      LinearLayout llGetNow = ViewBindings.findChildViewById(rootView, id);
      if (llGetNow == null) {
        break missingId;
      }

      return new DialogPushThemePackBinding((LinearLayout) rootView, ivClose, tvTitle, ivContent,
          adContainer, loadingBar, llGetNow);
    }
    // getResourceName maps the int id back to its package-qualified name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
