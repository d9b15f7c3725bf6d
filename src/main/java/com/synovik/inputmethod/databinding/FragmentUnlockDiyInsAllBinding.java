/*
 * Gathers twenty views of fragment_unlock_diy_ins_all into one object under a FrameLayout root.
 * Six of the fields are themselves bindings. For these, the child under each id is found as a
 * plain View and wrapped by its own bind method before being stored: includeTop, four
 * IncludeDownloadProgressBinding fields and one IncludeProgressLoadingBinding. The fields come in
 * groups named for avatar, bio and highlight, each with a CenterTextLayout, a download TextView
 * and a progress binding, followed by one more unlock, download and progress set. Every path ends
 * in bind, which checks all ids in field order and throws at the first missing one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.view.CenterTextLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_unlock_diy_ins_all. */
public final class FragmentUnlockDiyInsAllBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so only View methods can be used on it without a cast.
   */
  @NonNull
  public final View viewActionBg;

  /**
   * Wraps the child under the includeTop id. The views inside it are reached through this binding,
   * not through fields of this class.
   */
  @NonNull
  public final IncludeUnlockTopBinding includeTop;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final CenterTextLayout btnAvatarUnlockAd;

  @NonNull
  public final TextView tvAvatarDownload;

  /**
   * One of four IncludeDownloadProgressBinding fields. Each wraps the child under a different id,
   * so changes made through this one do not touch the bio, highlight or progressBarDownload
   * children.
   */
  @NonNull
  public final IncludeDownloadProgressBinding avatarProgressLoading;

  @NonNull
  public final TextView tvBio;

  @NonNull
  public final CenterTextLayout btnBioUnlockAd;

  @NonNull
  public final TextView tvBioDownload;

  @NonNull
  public final IncludeDownloadProgressBinding bioProgressLoading;

  @NonNull
  public final TextView tvHighlightTitle;

  /**
   * bind only locates this RecyclerView. No adapter is attached here.
   */
  @NonNull
  public final RecyclerView rvHighLight;

  @NonNull
  public final CenterTextLayout btnHighlightUnlockAd;

  @NonNull
  public final TextView tvHighlightDownload;

  @NonNull
  public final IncludeDownloadProgressBinding highlightProgressLoading;

  @NonNull
  public final LinearLayout llUnlockVip;

  @NonNull
  public final CenterTextLayout btnUnlockAd;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final IncludeDownloadProgressBinding progressBarDownload;

  @NonNull
  public final IncludeProgressLoadingBinding progressLoading;

  /**
   * Private, so its twenty-one arguments, the root plus twenty fields, come only from bind, in
   * field order.
   */
  private FragmentUnlockDiyInsAllBinding(@NonNull FrameLayout rootView,
      @NonNull View viewActionBg,
      @NonNull IncludeUnlockTopBinding includeTop,
      @NonNull ImageView ivAvatar,
      @NonNull CenterTextLayout btnAvatarUnlockAd,
      @NonNull TextView tvAvatarDownload,
      @NonNull IncludeDownloadProgressBinding avatarProgressLoading,
      @NonNull TextView tvBio,
      @NonNull CenterTextLayout btnBioUnlockAd,
      @NonNull TextView tvBioDownload,
      @NonNull IncludeDownloadProgressBinding bioProgressLoading,
      @NonNull TextView tvHighlightTitle,
      @NonNull RecyclerView rvHighLight,
      @NonNull CenterTextLayout btnHighlightUnlockAd,
      @NonNull TextView tvHighlightDownload,
      @NonNull IncludeDownloadProgressBinding highlightProgressLoading,
      @NonNull LinearLayout llUnlockVip,
      @NonNull CenterTextLayout btnUnlockAd,
      @NonNull TextView btnDownload,
      @NonNull IncludeDownloadProgressBinding progressBarDownload,
      @NonNull IncludeProgressLoadingBinding progressLoading) {
    this.rootView = rootView;
    this.viewActionBg = viewActionBg;
    this.includeTop = includeTop;
    this.ivAvatar = ivAvatar;
    this.btnAvatarUnlockAd = btnAvatarUnlockAd;
    this.tvAvatarDownload = tvAvatarDownload;
    this.avatarProgressLoading = avatarProgressLoading;
    this.tvBio = tvBio;
    this.btnBioUnlockAd = btnBioUnlockAd;
    this.tvBioDownload = tvBioDownload;
    this.bioProgressLoading = bioProgressLoading;
    this.tvHighlightTitle = tvHighlightTitle;
    this.rvHighLight = rvHighLight;
    this.btnHighlightUnlockAd = btnHighlightUnlockAd;
    this.tvHighlightDownload = tvHighlightDownload;
    this.highlightProgressLoading = highlightProgressLoading;
    this.llUnlockVip = llUnlockVip;
    this.btnUnlockAd = btnUnlockAd;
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
  public static FragmentUnlockDiyInsAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnlockDiyInsAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens below, so the returned
    // root is this layout's view. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_unlock_diy_ins_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnlockDiyInsAllBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. A break out of this labeled block therefore leaves id
    // naming the view that was missing.
    missingId: {
      id = R.id.viewActionBg;
      View viewActionBg = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBg == null) {
        break missingId;
      }

      id = R.id.includeTop;
      // The include is fetched as a plain View and only wrapped after its null check. A missing
      // includeTop child is therefore reported under its own id before
      // IncludeUnlockTopBinding.bind runs.
      View includeTopView = ViewBindings.findChildViewById(rootView, id);
      if (includeTopView == null) {
        break missingId;
      }
      IncludeUnlockTopBinding includeTop = IncludeUnlockTopBinding.bind(includeTopView);

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.btnAvatarUnlockAd;
      // findChildViewById is generic. If the view under this id is not a CenterTextLayout, the
      // implied cast throws ClassCastException rather than reaching the null check.
      CenterTextLayout btnAvatarUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (btnAvatarUnlockAd == null) {
        break missingId;
      }

      id = R.id.tvAvatarDownload;
      TextView tvAvatarDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarDownload == null) {
        break missingId;
      }

      id = R.id.avatarProgressLoading;
      View avatarProgressLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (avatarProgressLoadingView == null) {
        break missingId;
      }
      // The wrap happens right after the null check, so the avatar progress binding is built
      // before the bio views are searched.
      IncludeDownloadProgressBinding avatarProgressLoading = IncludeDownloadProgressBinding.bind(avatarProgressLoadingView);

      id = R.id.tvBio;
      TextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.btnBioUnlockAd;
      CenterTextLayout btnBioUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (btnBioUnlockAd == null) {
        break missingId;
      }

      id = R.id.tvBioDownload;
      TextView tvBioDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvBioDownload == null) {
        break missingId;
      }

      id = R.id.bioProgressLoading;
      View bioProgressLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (bioProgressLoadingView == null) {
        break missingId;
      }
      IncludeDownloadProgressBinding bioProgressLoading = IncludeDownloadProgressBinding.bind(bioProgressLoadingView);

      id = R.id.tvHighlightTitle;
      TextView tvHighlightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlightTitle == null) {
        break missingId;
      }

      id = R.id.rvHighLight;
      RecyclerView rvHighLight = ViewBindings.findChildViewById(rootView, id);
      if (rvHighLight == null) {
        break missingId;
      }

      id = R.id.btnHighlightUnlockAd;
      CenterTextLayout btnHighlightUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (btnHighlightUnlockAd == null) {
        break missingId;
      }

      id = R.id.tvHighlightDownload;
      TextView tvHighlightDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlightDownload == null) {
        break missingId;
      }

      id = R.id.highlightProgressLoading;
      View highlightProgressLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (highlightProgressLoadingView == null) {
        break missingId;
      }
      IncludeDownloadProgressBinding highlightProgressLoading = IncludeDownloadProgressBinding.bind(highlightProgressLoadingView);

      id = R.id.llUnlockVip;
      LinearLayout llUnlockVip = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockVip == null) {
        break missingId;
      }

      // This btnUnlockAd is separate from the three section-specific unlock buttons above, and all
      // four must be present for bind to succeed.
      id = R.id.btnUnlockAd;
      CenterTextLayout btnUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockAd == null) {
        break missingId;
      }

      // Declared as a TextView while btnUnlockAd is a CenterTextLayout. The view under each id
      // must really have the declared type, or the implied cast throws ClassCastException.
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

      // If rootView is not a FrameLayout, the cast throws ClassCastException even after all twenty
      // lookups succeed.
      return new FragmentUnlockDiyInsAllBinding((FrameLayout) rootView, viewActionBg, includeTop,
          ivAvatar, btnAvatarUnlockAd, tvAvatarDownload, avatarProgressLoading, tvBio,
          btnBioUnlockAd, tvBioDownload, bioProgressLoading, tvHighlightTitle, rvHighLight,
          btnHighlightUnlockAd, tvHighlightDownload, highlightProgressLoading, llUnlockVip,
          btnUnlockAd, btnDownload, progressBarDownload, progressLoading);
    }
    // Example: if tvBio is absent, the six lookups before it succeed, from viewActionBg through
    // avatarProgressLoading. id is then left at the tvBio id, and the remaining thirteen lookups
    // are skipped. getResourceName turns that id into the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
