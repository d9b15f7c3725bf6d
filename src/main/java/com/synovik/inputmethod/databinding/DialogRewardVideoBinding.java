/*
 * Creates or wraps the dialog_reward_video layout and keeps final references to its seven child
 * views: close icon, top container with its tvTop1 text, watch image, progress container, and the
 * texts tvGet and tvNo. Both inflate overloads pass the new root to bind. bind returns a binding
 * only when all seven lookups succeed and otherwise throws before any object is built. getRoot
 * returns the LinearLayout root that was given to bind.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds dialog_reward_video. */
public final class DialogRewardVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * topContainer and progressContainer are both required LinearLayout groups, so a layout variant
   * that lacks either one fails in bind.
   */
  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final TextView tvTop1;

  @NonNull
  public final ImageView ivWatch;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView tvGet;

  @NonNull
  public final TextView tvNo;

  private DialogRewardVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull LinearLayout topContainer,
      @NonNull TextView tvTop1,
      @NonNull ImageView ivWatch,
      @NonNull LinearLayout progressContainer,
      @NonNull TextView tvGet,
      @NonNull TextView tvNo) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.topContainer = topContainer;
    this.tvTop1 = tvTop1;
    this.ivWatch = ivWatch;
    this.progressContainer = progressContainer;
    this.tvGet = tvGet;
    this.tvNo = tvNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching by hand keeps the result equal to the
    // layout's own root, which bind then checks and casts.
    View root = inflater.inflate(R.layout.dialog_reward_video, parent, false);
    // When this flag is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardVideoBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the first view that was not
    // found.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.topContainer;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tvTop1;
      TextView tvTop1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTop1 == null) {
        break missingId;
      }

      id = R.id.ivWatch;
      ImageView ivWatch = ViewBindings.findChildViewById(rootView, id);
      if (ivWatch == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.tvGet;
      TextView tvGet = ViewBindings.findChildViewById(rootView, id);
      if (tvGet == null) {
        break missingId;
      }

      id = R.id.tvNo;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after all the lookups have passed.
      return new DialogRewardVideoBinding((LinearLayout) rootView, ivClose, topContainer, tvTop1,
          ivWatch, progressContainer, tvGet, tvNo);
    }
    // Resolves the failing ID to its resource name so the NullPointerException says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
