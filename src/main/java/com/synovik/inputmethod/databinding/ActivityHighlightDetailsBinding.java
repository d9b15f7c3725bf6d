/*
 * Binds activity_highlight_details, a LinearLayout root with fifteen named child views, to typed
 * final fields. inflate builds the tree and delegates to bind. bind looks up each id in field
 * order and stops at the first missing one, throwing a NullPointerException with its resource
 * name. The three RecyclerViews selectList, lockList and unLockList each have their own id.
 * layoutDownload is a FrameLayout here, while ActivityDiyInsBinding has a field of the same name
 * typed LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_highlight_details. */
public final class ActivityHighlightDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivFakeLogo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvEditProfile;

  @NonNull
  public final ImageView ivAddSelect;

  @NonNull
  public final RecyclerView selectList;

  /**
   * lockList and unLockList bind to different ids and differ only by a prefix, so check which one
   * a change targets.
   */
  @NonNull
  public final RecyclerView lockList;

  @NonNull
  public final TextView tvUnlockTitle;

  @NonNull
  public final RecyclerView unLockList;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView tvSaveToPhoto;

  @NonNull
  public final TextView tvSaveAgain;

  /**
   * Typed FrameLayout here but LinearLayout in ActivityDiyInsBinding. Code that handles both
   * screens cannot assume one type for this field.
   */
  @NonNull
  public final FrameLayout layoutDownload;

  @NonNull
  public final ProgressBar progressDownload;

  /**
   * Sixteen parameters in field order, and bind must pass them in exactly this order. Six are
   * TextViews, three RecyclerViews and three ImageViews, so a swap among same-typed ones would
   * still compile.
   */
  private ActivityHighlightDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull TextView tvTitle,
      @NonNull ImageView ivFakeLogo,
      @NonNull TextView tvDesc,
      @NonNull TextView tvEditProfile,
      @NonNull ImageView ivAddSelect,
      @NonNull RecyclerView selectList,
      @NonNull RecyclerView lockList,
      @NonNull TextView tvUnlockTitle,
      @NonNull RecyclerView unLockList,
      @NonNull FrameLayout adContainer,
      @NonNull TextView tvSaveToPhoto,
      @NonNull TextView tvSaveAgain,
      @NonNull FrameLayout layoutDownload,
      @NonNull ProgressBar progressDownload) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.ivFakeLogo = ivFakeLogo;
    this.tvDesc = tvDesc;
    this.tvEditProfile = tvEditProfile;
    this.ivAddSelect = ivAddSelect;
    this.selectList = selectList;
    this.lockList = lockList;
    this.tvUnlockTitle = tvUnlockTitle;
    this.unLockList = unLockList;
    this.adContainer = adContainer;
    this.tvSaveToPhoto = tvSaveToPhoto;
    this.tvSaveAgain = tvSaveAgain;
    this.layoutDownload = layoutDownload;
    this.progressDownload = progressDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout attributes are not turned into layout params.
   */
  @NonNull
  public static ActivityHighlightDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it.
   */
  @NonNull
  public static ActivityHighlightDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's LinearLayout root instead of parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.activity_highlight_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHighlightDetailsBinding bind(@NonNull View rootView) {
    // Set before each lookup; after a break it still holds the id of the view that could not be
    // found.
    int id;
    // Every failed check breaks to the code after this block; the block itself always ends in the
    // return.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ivFakeLogo;
      ImageView ivFakeLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivFakeLogo == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvEditProfile;
      TextView tvEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvEditProfile == null) {
        break missingId;
      }

      id = R.id.ivAddSelect;
      ImageView ivAddSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivAddSelect == null) {
        break missingId;
      }

      id = R.id.selectList;
      RecyclerView selectList = ViewBindings.findChildViewById(rootView, id);
      if (selectList == null) {
        break missingId;
      }

      id = R.id.lockList;
      RecyclerView lockList = ViewBindings.findChildViewById(rootView, id);
      if (lockList == null) {
        break missingId;
      }

      id = R.id.tvUnlockTitle;
      TextView tvUnlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockTitle == null) {
        break missingId;
      }

      id = R.id.unLockList;
      RecyclerView unLockList = ViewBindings.findChildViewById(rootView, id);
      if (unLockList == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.tvSaveToPhoto;
      TextView tvSaveToPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveToPhoto == null) {
        break missingId;
      }

      id = R.id.tvSaveAgain;
      TextView tvSaveAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAgain == null) {
        break missingId;
      }

      id = R.id.layoutDownload;
      FrameLayout layoutDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownload == null) {
        break missingId;
      }

      // Last lookup; if only progressDownload is missing, the exception message ends in
      // id/progressDownload.
      id = R.id.progressDownload;
      ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      // All fifteen views were found; the LinearLayout cast fails if rootView is not this layout's
      // root.
      return new ActivityHighlightDetailsBinding((LinearLayout) rootView, ivBack, tvTitle,
          ivFakeLogo, tvDesc, tvEditProfile, ivAddSelect, selectList, lockList, tvUnlockTitle,
          unLockList, adContainer, tvSaveToPhoto, tvSaveAgain, layoutDownload, progressDownload);
    }
    // getResourceName converts the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
