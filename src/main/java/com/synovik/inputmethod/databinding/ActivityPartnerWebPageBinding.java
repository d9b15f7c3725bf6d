/*
 * Gives typed access to the six views of activity_partner_web_page. The inflate overloads build
 * the tree from that layout, optionally attach it, and always finish in bind. bind looks up each
 * child by id in the order the fields are declared, stopping at the first one missing, and only
 * then wraps them with the LinearLayout root. The binding just locates the views; loading pages
 * into webView, driving progressBar or updating tvCountDown is left to the caller.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_partner_web_page. */
public final class ActivityPartnerWebPageBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout, so another root type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tvCountDown;

  /**
   * A LinearLayout found by id; as with every field here, bind throws if it is absent, so the
   * field is never null.
   */
  @NonNull
  public final LinearLayout llAppluckFinish;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityPartnerWebPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull TextView name,
      @NonNull TextView tvCountDown,
      @NonNull LinearLayout llAppluckFinish,
      @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.name = name;
    this.tvCountDown = tvCountDown;
    this.llAppluckFinish = llAppluckFinish;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartnerWebPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPartnerWebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params; attachToRoot stays false.
    View root = inflater.inflate(R.layout.activity_partner_web_page, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPartnerWebPageBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in order and the first miss ends them; for example, if the progress bar is
    // missing, the lookups after it never run and id stays on R.id.progressBar.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.llAppluckFinish;
      LinearLayout llAppluckFinish = ViewBindings.findChildViewById(rootView, id);
      if (llAppluckFinish == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      // findChildViewById returns the type the variable asks for, so a view with this id that is
      // not a WebView throws ClassCastException here rather than giving null.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Only reached once all six lookups have returned non-null views.
      return new ActivityPartnerWebPageBinding((LinearLayout) rootView, ivBack, name, tvCountDown,
          llAppluckFinish, progressBar, webView);
    }
    // The id is turned into its resource name only on failure, in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
