/*
 * Binds thirteen views of fragment_unlock_diy_ins_single under a FrameLayout root. Three of the
 * fields are nested bindings: includeTop, progressBarDownload and progressLoading. The child under
 * each of their ids is found as a plain View and wrapped by that binding's bind. Both inflate
 * methods end in bind, which looks up each id in field order and throws at the first one missing,
 * so a returned instance has no null field.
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

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_unlock_diy_ins_single. */
public final class FragmentUnlockDiyInsSingleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, like viewSpace below, so callers can only use View methods on it without
   * a cast.
   */
  @NonNull
  public final View viewActionBg;

  @NonNull
  public final IncludeUnlockTopBinding includeTop;

  @NonNull
  public final LinearLayout llAvatar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llBio;

  @NonNull
  public final TextView tvBio;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final LinearLayout llUnlockContent;

  /**
   * Declared as a LinearLayout in this binding. If the view under the btnUnlockAd id in this
   * layout is another type, the implied cast in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnUnlockAd;

  @NonNull
  public final LinearLayout llUnlockVip;

  @NonNull
  public final TextView btnDownload;

  /**
   * Wraps the child under the progressBarDownload id. Its inner views are reached through this
   * binding.
   */
  @NonNull
  public final IncludeDownloadProgressBinding progressBarDownload;

  @NonNull
  public final IncludeProgressLoadingBinding progressLoading;

  /**
   * Private, so the fourteen arguments, the root plus thirteen fields, come only from bind once
   * each has passed its null check.
   */
  private FragmentUnlockDiyInsSingleBinding(@NonNull FrameLayout rootView,
      @NonNull View viewActionBg,
      @NonNull IncludeUnlockTopBinding includeTop,
      @NonNull LinearLayout llAvatar,
      @NonNull ImageView ivAvatar,
      @NonNull LinearLayout llBio,
      @NonNull TextView tvBio,
      @NonNull View viewSpace,
      @NonNull LinearLayout llUnlockContent,
      @NonNull LinearLayout btnUnlockAd,
      @NonNull LinearLayout llUnlockVip,
      @NonNull TextView btnDownload,
      @NonNull IncludeDownloadProgressBinding progressBarDownload,
      @NonNull IncludeProgressLoadingBinding progressLoading) {
    this.rootView = rootView;
    this.viewActionBg = viewActionBg;
    this.includeTop = includeTop;
    this.llAvatar = llAvatar;
    this.ivAvatar = ivAvatar;
    this.llBio = llBio;
    this.tvBio = tvBio;
    this.viewSpace = viewSpace;
    this.llUnlockContent = llUnlockContent;
    this.btnUnlockAd = btnUnlockAd;
    this.llUnlockVip = llUnlockVip;
    this.btnDownload = btnDownload;
    this.progressBarDownload = progressBarDownload;
    this.progressLoading = progressLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnlockDiyInsSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnlockDiyInsSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, and attaching is done by hand so the
    // returned view is this layout's root. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_unlock_diy_ins_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnlockDiyInsSingleBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor call, with id
    // left at the id that failed.
    missingId: {
      id = R.id.viewActionBg;
      View viewActionBg = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBg == null) {
        break missingId;
      }

      id = R.id.includeTop;
      // Fetched as a plain View and wrapped only after its null check. A missing includeTop child
      // is therefore reported by its own id.
      View includeTopView = ViewBindings.findChildViewById(rootView, id);
      if (includeTopView == null) {
        break missingId;
      }
      IncludeUnlockTopBinding includeTop = IncludeUnlockTopBinding.bind(includeTopView);

      id = R.id.llAvatar;
      // llAvatar and ivAvatar are separate lookups, as are llBio and tvBio. bind requires every
      // one of them.
      LinearLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.llBio;
      LinearLayout llBio = ViewBindings.findChildViewById(rootView, id);
      if (llBio == null) {
        break missingId;
      }

      id = R.id.tvBio;
      TextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.viewSpace;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.llUnlockContent;
      LinearLayout llUnlockContent = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockContent == null) {
        break missingId;
      }

      id = R.id.btnUnlockAd;
      // findChildViewById is generic. If the view under this id is not a LinearLayout, the
      // assignment throws ClassCastException before the null check.
      LinearLayout btnUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockAd == null) {
        break missingId;
      }

      id = R.id.llUnlockVip;
      LinearLayout llUnlockVip = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockVip == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.progressBarDownload;
      View progressBarDownloadView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownloadView == null) {
        break missingId;
      }
      IncludeDownloadProgressBinding progressBarDownload = IncludeDownloadProgressBinding.bind(progressBarDownloadView);

      id = R.id.progressLoading;
      View progressLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadingView == null) {
        break missingId;
      }
      IncludeProgressLoadingBinding progressLoading = IncludeProgressLoadingBinding.bind(progressLoadingView);

      // If rootView is not a FrameLayout, the cast throws ClassCastException even after all
      // thirteen children are found.
      return new FragmentUnlockDiyInsSingleBinding((FrameLayout) rootView, viewActionBg,
          includeTop, llAvatar, ivAvatar, llBio, tvBio, viewSpace, llUnlockContent, btnUnlockAd,
          llUnlockVip, btnDownload, progressBarDownload, progressLoading);
    }
    // Example: if tvBio is absent, the five lookups from viewActionBg through llBio succeed. id is
    // left at the tvBio id, and the seven lookups from viewSpace through progressLoading are
    // skipped. The message ends with the tvBio resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
