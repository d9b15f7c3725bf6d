/*
 * Binds eleven views of fragment_unlock_sheet under a LinearLayout root. Two fields,
 * progressBarDownload and progressLoading, are nested bindings built from the child found under
 * each id. Every other field, including the UnlockProgressViewLayout, is the found view itself.
 * Callers either inflate the layout or pass an existing root to bind. bind checks every id in
 * field order and throws at the first one missing, so a returned instance has all fields non-null.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.main.keyboard.unlock.UnlockProgressViewLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_unlock_sheet. */
public final class FragmentUnlockSheetBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, which is what getRoot returns and what bind casts the incoming root to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Stored as the view itself, found directly as an UnlockProgressViewLayout rather than wrapped
   * in a binding.
   */
  @NonNull
  public final UnlockProgressViewLayout progressView;

  @NonNull
  public final TextView tvUnlockTitle;

  @NonNull
  public final LinearLayout llUnlockContent;

  @NonNull
  public final LinearLayout btnUnlockAd;

  @NonNull
  public final LinearLayout llUnlockVip;

  /**
   * flTemUnlock and cardUnlockAd are both FrameLayouts found under two separate ids, and bind
   * requires both.
   */
  @NonNull
  public final FrameLayout flTemUnlock;

  @NonNull
  public final FrameLayout cardUnlockAd;

  @NonNull
  public final IncludeDownloadProgressBinding progressBarDownload;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final IncludeProgressLoadingBinding progressLoading;

  /**
   * Private, so the twelve arguments, the root plus eleven fields, come only from bind after each
   * passes its null check.
   */
  private FragmentUnlockSheetBinding(@NonNull LinearLayout rootView,
      @NonNull UnlockProgressViewLayout progressView,
      @NonNull TextView tvUnlockTitle,
      @NonNull LinearLayout llUnlockContent,
      @NonNull LinearLayout btnUnlockAd,
      @NonNull LinearLayout llUnlockVip,
      @NonNull FrameLayout flTemUnlock,
      @NonNull FrameLayout cardUnlockAd,
      @NonNull IncludeDownloadProgressBinding progressBarDownload,
      @NonNull TextView btnDownload,
      @NonNull TextView btnApply,
      @NonNull IncludeProgressLoadingBinding progressLoading) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.tvUnlockTitle = tvUnlockTitle;
    this.llUnlockContent = llUnlockContent;
    this.btnUnlockAd = btnUnlockAd;
    this.llUnlockVip = llUnlockVip;
    this.flTemUnlock = flTemUnlock;
    this.cardUnlockAd = cardUnlockAd;
    this.progressBarDownload = progressBarDownload;
    this.btnDownload = btnDownload;
    this.btnApply = btnApply;
    this.progressLoading = progressLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnlockSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnlockSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is this layout's root. When asked,
    // attaching is done by hand below, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_unlock_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnlockSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. A break out of this labeled block therefore leaves id
    // naming the missing view.
    missingId: {
      id = R.id.progressView;
      // findChildViewById is generic. If the view under this id is not an
      // UnlockProgressViewLayout, the implied cast throws ClassCastException before the null
      // check.
      UnlockProgressViewLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tvUnlockTitle;
      TextView tvUnlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockTitle == null) {
        break missingId;
      }

      id = R.id.llUnlockContent;
      LinearLayout llUnlockContent = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockContent == null) {
        break missingId;
      }

      id = R.id.btnUnlockAd;
      LinearLayout btnUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockAd == null) {
        break missingId;
      }

      id = R.id.llUnlockVip;
      LinearLayout llUnlockVip = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockVip == null) {
        break missingId;
      }

      id = R.id.flTemUnlock;
      FrameLayout flTemUnlock = ViewBindings.findChildViewById(rootView, id);
      if (flTemUnlock == null) {
        break missingId;
      }

      id = R.id.cardUnlockAd;
      FrameLayout cardUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (cardUnlockAd == null) {
        break missingId;
      }

      id = R.id.progressBarDownload;
      // Fetched as a plain View because IncludeDownloadProgressBinding.bind wraps it, and only
      // after the null check passes.
      View progressBarDownloadView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownloadView == null) {
        break missingId;
      }
      IncludeDownloadProgressBinding progressBarDownload = IncludeDownloadProgressBinding.bind(progressBarDownloadView);

      id = R.id.btnDownload;
      TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnApply;
      TextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      View progressLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadingView == null) {
        break missingId;
      }
      IncludeProgressLoadingBinding progressLoading = IncludeProgressLoadingBinding.bind(progressLoadingView);

      // If rootView is not a LinearLayout, the cast throws ClassCastException even when all eleven
      // children are found.
      return new FragmentUnlockSheetBinding((LinearLayout) rootView, progressView, tvUnlockTitle,
          llUnlockContent, btnUnlockAd, llUnlockVip, flTemUnlock, cardUnlockAd,
          progressBarDownload, btnDownload, btnApply, progressLoading);
    }
    // Example: if cardUnlockAd is absent, the six lookups from progressView through flTemUnlock
    // succeed. id is left at the cardUnlockAd id, and progressBarDownload, btnDownload, btnApply
    // and progressLoading are never searched. The message ends with the cardUnlockAd resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
