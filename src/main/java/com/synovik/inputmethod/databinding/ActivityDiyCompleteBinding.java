/*
 * Binds activity_diy_complete. Under a LinearLayout root it holds ivBack, a KeyboardPreviewView,
 * the btnAction TextView, adContainer, and an IncludeDownloadProgressBinding for an included
 * layout. bind looks up the views by id in order. The include is found as a plain View and handed
 * to that binding's own bind, so progressBar exposes the included layout's binding rather than a
 * single widget.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaberia.diy.theme.complete.KeyboardPreviewView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_diy_complete. */
public final class ActivityDiyCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final KeyboardPreviewView keyboardView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final IncludeDownloadProgressBinding progressBar;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Private, so only bind creates instances, after each view and the included binding are in hand.
   */
  private ActivityDiyCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull KeyboardPreviewView keyboardView,
      @NonNull TextView btnAction,
      @NonNull IncludeDownloadProgressBinding progressBar,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.keyboardView = keyboardView;
    this.btnAction = btnAction;
    this.progressBar = progressBar;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiyCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiyCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Whether the root is added to it depends on
    // attachToParent alone.
    View root = inflater.inflate(R.layout.activity_diy_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiyCompleteBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break reports the view that was missing.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.keyboardView;
      KeyboardPreviewView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.btnAction;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Looked up as a plain View, because it only serves as the root passed to the included
      // layout's binding.
      View progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }
      // Wraps the included root in its own binding before adContainer is sought. The progressBar
      // field holds that binding, not the raw View.
      IncludeDownloadProgressBinding progressBar = IncludeDownloadProgressBinding.bind(progressBarView);

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed, and it requires a LinearLayout root.
      return new ActivityDiyCompleteBinding((LinearLayout) rootView, ivBack, keyboardView,
          btnAction, progressBar, adContainer);
    }
    // The failed id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
