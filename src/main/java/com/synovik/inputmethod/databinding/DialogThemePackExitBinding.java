/*
 * Builds or wraps the dialog_theme_pack_exit layout and exposes its close icon, RecyclerView,
 * loading ProgressBar and tvMore text as final fields. Control always runs from inflate to bind to
 * the private constructor. bind checks the four IDs in order and throws NullPointerException
 * naming the first one that is absent. All four views must exist in the layout even if some start
 * hidden, because lookup does not depend on visibility.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds dialog_theme_pack_exit. */
public final class DialogThemePackExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIV;

  /**
   * Only the view itself is bound here; no adapter or layout manager is set on it, so it shows no
   * items until callers supply them.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar loadingPB;

  @NonNull
  public final TextView tvMore;

  private DialogThemePackExitBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeIV,
      @NonNull RecyclerView recyclerView,
      @NonNull ProgressBar loadingPB,
      @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.closeIV = closeIV;
    this.recyclerView = recyclerView;
    this.loadingPB = loadingPB;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThemePackExitBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the caller is responsible for placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThemePackExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned View is always the layout root; attaching,
    // when asked for, happens through addView.
    View root = inflater.inflate(R.layout.dialog_theme_pack_exit, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThemePackExitBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves its ID in id and jumps past the return to the error path.
    missingId: {
      id = R.id.closeIV;
      ImageView closeIV = ViewBindings.findChildViewById(rootView, id);
      if (closeIV == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loadingPB;
      ProgressBar loadingPB = ViewBindings.findChildViewById(rootView, id);
      if (loadingPB == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // Built only after the four lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogThemePackExitBinding((LinearLayout) rootView, closeIV, recyclerView,
          loadingPB, tvMore);
    }
    // Names the missing view by resource name, not by its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
