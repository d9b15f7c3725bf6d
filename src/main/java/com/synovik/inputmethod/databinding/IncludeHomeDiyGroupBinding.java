/*
 * Binds include_home_diy_group, a LinearLayout root with four TextViews: diyFont, diyKeyboard,
 * diyZalleRio and diyTalleTor. inflate produces the tree, optionally adds it to a parent, and
 * passes the root to bind. bind resolves the four ids in that order and builds the binding only if
 * all are found. The first missing TextView is named in the NullPointerException that bind throws.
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

/** Binds include_home_diy_group. */
public final class IncludeHomeDiyGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView diyFont;

  @NonNull
  public final TextView diyKeyboard;

  @NonNull
  public final TextView diyZalleRio;

  @NonNull
  public final TextView diyTalleTor;

  private IncludeHomeDiyGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView diyFont,
      @NonNull TextView diyKeyboard,
      @NonNull TextView diyZalleRio,
      @NonNull TextView diyTalleTor) {
    this.rootView = rootView;
    this.diyFont = diyFont;
    this.diyKeyboard = diyKeyboard;
    this.diyZalleRio = diyZalleRio;
    this.diyTalleTor = diyTalleTor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHomeDiyGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHomeDiyGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_home_diy_group, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHomeDiyGroupBinding bind(@NonNull View rootView) {
    // Tracks the current lookup, so a break leaves it on the missing view. For example, a layout
    // lacking diyTalleTor gives R.id.diyTalleTor and a message ending in id/diyTalleTor.
    int id;
    missingId: {
      id = R.id.diyFont;
      TextView diyFont = ViewBindings.findChildViewById(rootView, id);
      if (diyFont == null) {
        break missingId;
      }

      id = R.id.diyKeyboard;
      TextView diyKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (diyKeyboard == null) {
        break missingId;
      }

      id = R.id.diyZalleRio;
      TextView diyZalleRio = ViewBindings.findChildViewById(rootView, id);
      if (diyZalleRio == null) {
        break missingId;
      }

      id = R.id.diyTalleTor;
      TextView diyTalleTor = ViewBindings.findChildViewById(rootView, id);
      if (diyTalleTor == null) {
        break missingId;
      }

      // Reached only after four successful lookups; the root must be a LinearLayout for this cast.
      return new IncludeHomeDiyGroupBinding((LinearLayout) rootView, diyFont, diyKeyboard,
          diyZalleRio, diyTalleTor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
