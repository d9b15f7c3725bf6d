/*
 * Gives typed access to the views of activity_ins_story_unlock. bind looks up four children by id
 * in a fixed order and wraps them with the LinearLayout root, or throws naming the first id it
 * could not find. The inflate overloads create the tree from the layout and always finish by
 * calling bind.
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

/** Binds activity_ins_story_unlock: a story resource's preview with its title and one action. */
public final class ActivityInsStoryUnlockBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout, so another root type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only located; loading an image into it is up to the caller.
   */
  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView tvAction;

  private ActivityInsStoryUnlockBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull ImageView ivPreview, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.ivPreview = ivPreview;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInsStoryUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's own layout_ attributes are not applied until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInsStoryUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the add happens only below, and only on request.
    View root = inflater.inflate(R.layout.activity_ins_story_unlock, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInsStoryUnlockBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block by break keeps id on the failed lookup; a missing ivPreview, for example,
    // yields a message ending in its resource name.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }
      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }
      // Every argument has been checked as non-null above, which backs the annotations on the
      // public fields.
      return new ActivityInsStoryUnlockBinding((LinearLayout) rootView, ivBack, tvTitle, ivPreview, tvAction);
    }
    // The name is resolved only when a lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
