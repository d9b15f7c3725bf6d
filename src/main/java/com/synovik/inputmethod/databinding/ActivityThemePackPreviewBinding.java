/*
 * Provides typed references to the seventeen views of the activity_theme_pack_preview layout,
 * whose root is a FrameLayout. inflate builds the tree from the layout resource and hands it to
 * bind. bind looks each view up by resource id, stopping at the first one missing. Only when all
 * seventeen are found does bind call the private constructor, which copies the references into
 * final fields for callers to read directly.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_theme_pack_preview. */
public final class ActivityThemePackPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is non-null once a binding exists, since bind throws before construction if
   * any lookup returns null.
   */
  @NonNull
  public final ImageView previewIV;

  /**
   * flPreviewSuperTheme, flPreviewLock and adContainer are looked up among the root's descendants,
   * so they are distinct from the FrameLayout root.
   */
  @NonNull
  public final FrameLayout flPreviewSuperTheme;

  @NonNull
  public final ImageView ivPreviewHome;

  @NonNull
  public final FrameLayout flPreviewLock;

  @NonNull
  public final ImageView ivPreviewLock;

  @NonNull
  public final ImageView closeIV;

  @NonNull
  public final TextView titleTV;

  @NonNull
  public final ImageView infoIV;

  @NonNull
  public final TextView designerTV;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout reportLayout;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView tvInstall;

  @NonNull
  public final TextView tvUnlock;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final LinearLayout downloadingGroup;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind; the constructor does no checking of its own and
   * relies on bind having rejected nulls.
   */
  private ActivityThemePackPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView previewIV,
      @NonNull FrameLayout flPreviewSuperTheme,
      @NonNull ImageView ivPreviewHome,
      @NonNull FrameLayout flPreviewLock,
      @NonNull ImageView ivPreviewLock,
      @NonNull ImageView closeIV,
      @NonNull TextView titleTV,
      @NonNull ImageView infoIV,
      @NonNull TextView designerTV,
      @NonNull LinearLayout infoLayout,
      @NonNull LinearLayout reportLayout,
      @NonNull FrameLayout adContainer,
      @NonNull TextView tvInstall,
      @NonNull TextView tvUnlock,
      @NonNull TextView btnDownload,
      @NonNull LinearLayout downloadingGroup,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.previewIV = previewIV;
    this.flPreviewSuperTheme = flPreviewSuperTheme;
    this.ivPreviewHome = ivPreviewHome;
    this.flPreviewLock = flPreviewLock;
    this.ivPreviewLock = ivPreviewLock;
    this.closeIV = closeIV;
    this.titleTV = titleTV;
    this.infoIV = infoIV;
    this.designerTV = designerTV;
    this.infoLayout = infoLayout;
    this.reportLayout = reportLayout;
    this.adContainer = adContainer;
    this.tvInstall = tvInstall;
    this.tvUnlock = tvUnlock;
    this.btnDownload = btnDownload;
    this.downloadingGroup = downloadingGroup;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemePackPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters declared on the root element in XML are not
    // applied; use the three-argument form to supply a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemePackPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout parameters for the root. Attaching is
    // done by the addView below, so inflate returns the root itself rather than the parent, and
    // that root is what bind receives.
    View root = inflater.inflate(R.layout.activity_theme_pack_preview, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemePackPreviewBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress; after a break it identifies the missing view for
    // the message.
    int id;
    missingId: {
      // Lookups follow field order, from previewIV through progressBar, so if several views are
      // absent only the earliest one in this order is reported.
      id = R.id.previewIV;
      ImageView previewIV = ViewBindings.findChildViewById(rootView, id);
      if (previewIV == null) {
        break missingId;
      }

      id = R.id.flPreviewSuperTheme;
      FrameLayout flPreviewSuperTheme = ViewBindings.findChildViewById(rootView, id);
      if (flPreviewSuperTheme == null) {
        break missingId;
      }

      id = R.id.ivPreviewHome;
      ImageView ivPreviewHome = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewHome == null) {
        break missingId;
      }

      id = R.id.flPreviewLock;
      FrameLayout flPreviewLock = ViewBindings.findChildViewById(rootView, id);
      if (flPreviewLock == null) {
        break missingId;
      }

      id = R.id.ivPreviewLock;
      ImageView ivPreviewLock = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewLock == null) {
        break missingId;
      }

      id = R.id.closeIV;
      ImageView closeIV = ViewBindings.findChildViewById(rootView, id);
      if (closeIV == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      id = R.id.infoIV;
      ImageView infoIV = ViewBindings.findChildViewById(rootView, id);
      if (infoIV == null) {
        break missingId;
      }

      id = R.id.designerTV;
      TextView designerTV = ViewBindings.findChildViewById(rootView, id);
      if (designerTV == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.reportLayout;
      LinearLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.tvInstall;
      TextView tvInstall = ViewBindings.findChildViewById(rootView, id);
      if (tvInstall == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      // btnDownload is declared as a TextView, so the view with this id must be a TextView or
      // subclass, or the assignment throws ClassCastException.
      TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.downloadingGroup;
      LinearLayout downloadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (downloadingGroup == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout; any other root type fails this cast with
      // ClassCastException.
      return new ActivityThemePackPreviewBinding((FrameLayout) rootView, previewIV,
          flPreviewSuperTheme, ivPreviewHome, flPreviewLock, ivPreviewLock, closeIV, titleTV,
          infoIV, designerTV, infoLayout, reportLayout, adContainer, tvInstall, tvUnlock,
          btnDownload, downloadingGroup, progressBar);
    }
    // Example: if the first sixteen lookups succeed and only progressBar is missing, id is
    // R.id.progressBar and its qualified resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
