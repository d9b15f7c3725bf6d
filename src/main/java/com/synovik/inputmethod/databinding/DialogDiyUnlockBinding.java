/*
 * Wraps the dialog_diy_unlock layout and exposes its seven child views as final fields fixed at
 * construction. inflate builds the tree detached from any parent, adds it only when asked, and
 * hands it to bind. bind resolves the children in declaration order and either returns a complete
 * binding or throws, so a returned instance never holds a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds dialog_diy_unlock. */
public final class DialogDiyUnlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView btnSubscribe;

  @NonNull
  public final TextView btnSave;

  private DialogDiyUnlockBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle,
      @NonNull ImageView ivClose,
      @NonNull LinearLayout llItems,
      @NonNull ProgressBar progressBar,
      @NonNull TextView tvProgress,
      @NonNull TextView btnSubscribe,
      @NonNull TextView btnSave) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.ivClose = ivClose;
    this.llItems = llItems;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
    this.btnSubscribe = btnSubscribe;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiyUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiyUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_diy_unlock, parent, false);
    // attachToParent true with a null parent throws NullPointerException here; the one-argument
    // inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiyUnlockBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call while id still holds
    // the constant being searched, for example R.id.progressBar if the first three views exist but
    // the progress bar does not.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llItems;
      // Lookups search the root's descendants, not the root itself, and the generic result is cast
      // on assignment, so a view with this id but another type throws ClassCastException.
      LinearLayout llItems = ViewBindings.findChildViewById(rootView, id);
      if (llItems == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      TextView btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      return new DialogDiyUnlockBinding((LinearLayout) rootView, tvTitle, ivClose, llItems,
          progressBar, tvProgress, btnSubscribe, btnSave);
    }
    // getResourceName turns the numeric id into the package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
