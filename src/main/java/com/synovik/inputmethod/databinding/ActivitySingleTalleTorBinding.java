/*
 * Binds the single-item screen: a FrameLayout root and eight required children, including a
 * StatusPageView and a FrameLayout used as an ad container. The inflate overloads load
 * activity_single_talle_tor and pass its root to bind. bind checks every child by id in a fixed
 * order before the private constructor stores them. The binding holds only these fixed references,
 * and callers act on the views directly.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_single_talle_tor. */
public final class ActivitySingleTalleTorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView tvUnlock;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final StatusPageView statusView;

  /**
   * Private: instances come only from bind, so no field can be null.
   */
  private ActivitySingleTalleTorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull TextView tvTitle,
      @NonNull TextView tvPreview,
      @NonNull FrameLayout adContainer,
      @NonNull TextView tvUnlock,
      @NonNull TextView tvDownload,
      @NonNull TextView tvApply,
      @NonNull StatusPageView statusView) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.tvPreview = tvPreview;
    this.adContainer = adContainer;
    this.tvUnlock = tvUnlock;
    this.tvDownload = tvDownload;
    this.tvApply = tvApply;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleTalleTorBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent form; the root's layout params come only from its own XML until attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleTalleTorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching means the returned view is the layout root, which bind expects; parent, if not
    // null, just lets the inflater create matching layout params.
    View root = inflater.inflate(R.layout.activity_single_talle_tor, parent, false);
    // attachToParent true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleTalleTorBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it on the missing view; the order runs
    // ivClose, tvTitle, tvPreview, adContainer, tvUnlock, tvDownload, tvApply, statusView, and the
    // first gap is reported.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvApply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusPageView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySingleTalleTorBinding((FrameLayout) rootView, ivClose, tvTitle, tvPreview,
          adContainer, tvUnlock, tvDownload, tvApply, statusView);
    }
    // Reached only via a break; the missing id's resource name goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
