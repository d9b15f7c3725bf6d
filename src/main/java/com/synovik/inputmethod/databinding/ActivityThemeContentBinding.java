/*
 * Drives the theme detail screen: a FrameLayout root, twenty-six required child views and a small
 * set of state values pushed into some of them. The inflate overloads load activity_theme_content
 * and pass its root to bind. bind resolves each child by its snake_case id in a fixed order and
 * throws on the first one missing. After that, callers use the setters: each stores its value, so
 * the matching getter returns exactly what was last passed, and applies it to its view at once.
 * Nothing is recomputed later, so a view changed directly through its field is not reflected back
 * in the stored values.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds activity_theme_content, with the layout's variables: each group flag shows or hides its
 * views, the click listener goes to every clickable view, and the progress fields fill the bar.
 */
public final class ActivityThemeContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView svContentContainer;

  @NonNull
  public final LinearLayout rlContentContainer;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final ImageView ivThemeThumbnail;

  @NonNull
  public final TextView tvThemeName;

  @NonNull
  public final ImageView ivAuthorAvatar;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewAuthorNamePlaceholder;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvThemeSize;

  @NonNull
  public final TextView tvThemeApplied;

  @NonNull
  public final TextView tvThemeApply;

  @NonNull
  public final TextView tvThemeDownload;

  /**
   * viewGemsPurchase is the container that setIsPurchaseGroupVisible shows or hides and is also a
   * click target; tvGemsPurchase is driven by no setter here.
   */
  @NonNull
  public final LinearLayout viewGemsPurchase;

  @NonNull
  public final TextView tvGemsPurchase;

  /**
   * A TextView that setIsGpDownloadVisible shows or hides, and one of the click targets.
   */
  @NonNull
  public final TextView viewGetInGp;

  @NonNull
  public final TextView viewUnlockFree;

  /**
   * setIsProgressGroupVisible shows or hides progressGroup, while progressBar and
   * tvDownloadPercent are filled by their own setters, so hiding the group does not reset either
   * value.
   */
  @NonNull
  public final LinearLayout progressGroup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDownloadPercent;

  /**
   * No setter touches ivDownloadComplete; its visibility stays with the caller.
   */
  @NonNull
  public final ImageView ivDownloadComplete;

  @NonNull
  public final ImageView ivThemeContentClose;

  @NonNull
  public final ImageView ivMoreTheme;

  @NonNull
  public final ImageView ivThemeShare;

  /**
   * setIsGemsVisible toggles viewGems, while ivGemsCount and tvGemsCount only receive the click
   * listener.
   */
  @NonNull
  public final LinearLayout viewGems;

  @NonNull
  public final ImageView ivGemsCount;

  @NonNull
  public final TextView tvGemsCount;

  private ActivityThemeContentBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView svContentContainer,
      @NonNull LinearLayout rlContentContainer,
      @NonNull ImageView imagePreview,
      @NonNull ImageView ivThemeThumbnail,
      @NonNull TextView tvThemeName,
      @NonNull ImageView ivAuthorAvatar,
      @NonNull View viewAuthorNamePlaceholder,
      @NonNull TextView tvAuthorName,
      @NonNull TextView tvThemeSize,
      @NonNull TextView tvThemeApplied,
      @NonNull TextView tvThemeApply,
      @NonNull TextView tvThemeDownload,
      @NonNull LinearLayout viewGemsPurchase,
      @NonNull TextView tvGemsPurchase,
      @NonNull TextView viewGetInGp,
      @NonNull TextView viewUnlockFree,
      @NonNull LinearLayout progressGroup,
      @NonNull ProgressBar progressBar,
      @NonNull TextView tvDownloadPercent,
      @NonNull ImageView ivDownloadComplete,
      @NonNull ImageView ivThemeContentClose,
      @NonNull ImageView ivMoreTheme,
      @NonNull ImageView ivThemeShare,
      @NonNull LinearLayout viewGems,
      @NonNull ImageView ivGemsCount,
      @NonNull TextView tvGemsCount) {
    this.rootView = rootView;
    this.svContentContainer = svContentContainer;
    this.rlContentContainer = rlContentContainer;
    this.imagePreview = imagePreview;
    this.ivThemeThumbnail = ivThemeThumbnail;
    this.tvThemeName = tvThemeName;
    this.ivAuthorAvatar = ivAuthorAvatar;
    this.viewAuthorNamePlaceholder = viewAuthorNamePlaceholder;
    this.tvAuthorName = tvAuthorName;
    this.tvThemeSize = tvThemeSize;
    this.tvThemeApplied = tvThemeApplied;
    this.tvThemeApply = tvThemeApply;
    this.tvThemeDownload = tvThemeDownload;
    this.viewGemsPurchase = viewGemsPurchase;
    this.tvGemsPurchase = tvGemsPurchase;
    this.viewGetInGp = viewGetInGp;
    this.viewUnlockFree = viewUnlockFree;
    this.progressGroup = progressGroup;
    this.progressBar = progressBar;
    this.tvDownloadPercent = tvDownloadPercent;
    this.ivDownloadComplete = ivDownloadComplete;
    this.ivThemeContentClose = ivThemeContentClose;
    this.ivMoreTheme = ivMoreTheme;
    this.ivThemeShare = ivThemeShare;
    this.viewGems = viewGems;
    this.ivGemsCount = ivGemsCount;
    this.tvGemsCount = tvGemsCount;
  }

  /**
   * Every state field starts null until its setter runs; until then the views keep whatever state
   * the layout inflated with, and the getters return null.
   */
  @Nullable
  private Boolean isGemsVisible;

  @Nullable
  private Boolean isProgressGroupVisible;

  @Nullable
  private Boolean isPurchaseGroupVisible;

  @Nullable
  private Boolean isGpDownloadVisible;

  @Nullable
  private Integer downloadProgress;

  @Nullable
  private String downloadPercent;

  @Nullable
  private View.OnClickListener onClickListener;

  @Nullable
  public Boolean getIsGemsVisible() {
    return isGemsVisible;
  }

  /**
   * Only Boolean.TRUE shows the view; false and null both give GONE, which removes it from layout
   * instead of leaving blank space. Example: setIsGemsVisible(null) hides viewGems, and
   * getIsGemsVisible() then returns null, not false.
   */
  public void setIsGemsVisible(@Nullable Boolean visible) {
    isGemsVisible = visible;
    viewGems.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
  }

  @Nullable
  public Boolean getIsProgressGroupVisible() {
    return isProgressGroupVisible;
  }

  /**
   * Same TRUE-only rule for progressGroup; hiding it leaves the bar's progress and the percent
   * text as they were.
   */
  public void setIsProgressGroupVisible(@Nullable Boolean visible) {
    isProgressGroupVisible = visible;
    progressGroup.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
  }

  @Nullable
  public Boolean getIsPurchaseGroupVisible() {
    return isPurchaseGroupVisible;
  }

  /**
   * Toggles the viewGemsPurchase container, not tvGemsPurchase; null counts as hidden.
   */
  public void setIsPurchaseGroupVisible(@Nullable Boolean visible) {
    isPurchaseGroupVisible = visible;
    viewGemsPurchase.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
  }

  @Nullable
  public Boolean getIsGpDownloadVisible() {
    return isGpDownloadVisible;
  }

  /**
   * Toggles viewGetInGp with the same rule: anything but TRUE sets GONE.
   */
  public void setIsGpDownloadVisible(@Nullable Boolean visible) {
    isGpDownloadVisible = visible;
    viewGetInGp.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
  }

  @Nullable
  public Integer getDownloadProgress() {
    return downloadProgress;
  }

  /**
   * The null check keeps the unboxing from throwing. Null is stored as given but shown as 0, so
   * setDownloadProgress(null) empties the bar while getDownloadProgress() returns null.
   * ProgressBar clamps values outside 0 to its max, so a value above max shows a full bar.
   */
  public void setDownloadProgress(@Nullable Integer progress) {
    downloadProgress = progress;
    progressBar.setProgress(progress == null ? 0 : progress);
  }

  @Nullable
  public String getDownloadPercent() {
    return downloadPercent;
  }

  /**
   * Independent of the bar: the caller keeps the two in step, for example progress 42 with text
   * "42%". Passing null shows empty text and stores null.
   */
  public void setDownloadPercent(@Nullable String percent) {
    downloadPercent = percent;
    tvDownloadPercent.setText(percent);
  }

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return onClickListener;
  }

  /**
   * One listener is shared by all thirteen views listed below, so it has to tell them apart, for
   * instance by View.getId(). Passing null removes the listener from all thirteen. A non-null
   * listener also makes each of them clickable. Views outside the list, such as ivThemeThumbnail
   * or tvThemeName, get no listener from this method.
   */
  public void setOnClickListener(@Nullable View.OnClickListener listener) {
    onClickListener = listener;
    // A fresh array is built on each call, and order does not matter because every view receives
    // the same listener.
    for (View v : new View[] {ivThemeContentClose, tvGemsCount, ivGemsCount, viewUnlockFree,
        ivMoreTheme, viewGemsPurchase, tvThemeDownload, tvThemeApply, viewGetInGp, ivThemeShare,
        ivAuthorAvatar, tvAuthorName, imagePreview}) {
      v.setOnClickListener(listener);
    }
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form; the FrameLayout root keeps only its XML layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps the return value as the layout root, which bind needs; parent, if given,
    // only lets the inflater make matching layout params.
    View root = inflater.inflate(R.layout.activity_theme_content, parent, false);
    // attachToParent true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeContentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it on the first missing view, from
    // sv_content_container through tv_gems_count. findChildViewById is generic, so a view whose
    // class differs from the declared field type fails with ClassCastException instead of reaching
    // this label's break.
    missingId: {
      id = R.id.sv_content_container;
      ScrollView svContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContentContainer == null) {
        break missingId;
      }

      id = R.id.rl_content_container;
      LinearLayout rlContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContentContainer == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.iv_theme_thumbnail;
      ImageView ivThemeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_theme_name;
      TextView tvThemeName = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeName == null) {
        break missingId;
      }

      id = R.id.iv_author_avatar;
      ImageView ivAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.view_author_name_placeholder;
      View viewAuthorNamePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthorNamePlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_author_name;
      TextView tvAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.tv_theme_size;
      TextView tvThemeSize = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeSize == null) {
        break missingId;
      }

      id = R.id.tv_theme_applied;
      TextView tvThemeApplied = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeApplied == null) {
        break missingId;
      }

      id = R.id.tv_theme_apply;
      TextView tvThemeApply = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeApply == null) {
        break missingId;
      }

      id = R.id.tv_theme_download;
      TextView tvThemeDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeDownload == null) {
        break missingId;
      }

      id = R.id.view_gems_purchase;
      LinearLayout viewGemsPurchase = ViewBindings.findChildViewById(rootView, id);
      if (viewGemsPurchase == null) {
        break missingId;
      }

      id = R.id.tv_gems_purchase;
      TextView tvGemsPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvGemsPurchase == null) {
        break missingId;
      }

      id = R.id.view_get_in_gp;
      TextView viewGetInGp = ViewBindings.findChildViewById(rootView, id);
      if (viewGetInGp == null) {
        break missingId;
      }

      id = R.id.view_unlock_free;
      TextView viewUnlockFree = ViewBindings.findChildViewById(rootView, id);
      if (viewUnlockFree == null) {
        break missingId;
      }

      id = R.id.progress_group;
      LinearLayout progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_download_percent;
      TextView tvDownloadPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadPercent == null) {
        break missingId;
      }

      id = R.id.iv_download_complete;
      ImageView ivDownloadComplete = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadComplete == null) {
        break missingId;
      }

      id = R.id.iv_theme_content_close;
      ImageView ivThemeContentClose = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeContentClose == null) {
        break missingId;
      }

      id = R.id.iv_more_theme;
      ImageView ivMoreTheme = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreTheme == null) {
        break missingId;
      }

      id = R.id.iv_theme_share;
      ImageView ivThemeShare = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeShare == null) {
        break missingId;
      }

      id = R.id.view_gems;
      LinearLayout viewGems = ViewBindings.findChildViewById(rootView, id);
      if (viewGems == null) {
        break missingId;
      }

      id = R.id.iv_gems_count;
      ImageView ivGemsCount = ViewBindings.findChildViewById(rootView, id);
      if (ivGemsCount == null) {
        break missingId;
      }

      id = R.id.tv_gems_count;
      TextView tvGemsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGemsCount == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws. The new instance has every view set
      // but all state fields still null.
      return new ActivityThemeContentBinding((FrameLayout) rootView, svContentContainer,
          rlContentContainer, imagePreview, ivThemeThumbnail, tvThemeName, ivAuthorAvatar,
          viewAuthorNamePlaceholder, tvAuthorName, tvThemeSize, tvThemeApplied, tvThemeApply,
          tvThemeDownload, viewGemsPurchase, tvGemsPurchase, viewGetInGp, viewUnlockFree,
          progressGroup, progressBar, tvDownloadPercent, ivDownloadComplete, ivThemeContentClose,
          ivMoreTheme, ivThemeShare, viewGems, ivGemsCount, tvGemsCount);
    }
    // Reached only via a break; the failing id becomes a resource name in the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
