/*
 * Binds activity_britenix_single_item_content to typed fields. inflate builds the view tree under
 * a FrameLayout root, and bind finds ten views by id in the order the fields are declared. Lookups
 * stop at the first absent id and throw a NullPointerException that names it, so a binding exists
 * only when all ten views were found. Callers then use ivClose, ivShare, cardContent, tvContent,
 * adContainer with adLoading, the three button TextViews and viewDetailStatus directly.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_britenix_single_item_content. */
public final class ActivityBritenixSingleItemContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final FrameLayout cardContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ProgressBar adLoading;

  @NonNull
  public final TextView btnUnlock;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final StatusPageView viewDetailStatus;

  /**
   * The constructor is private, so instances come only from bind, which has already null-checked
   * every argument.
   */
  private ActivityBritenixSingleItemContentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivShare,
      @NonNull FrameLayout cardContent,
      @NonNull TextView tvContent,
      @NonNull FrameLayout adContainer,
      @NonNull ProgressBar adLoading,
      @NonNull TextView btnUnlock,
      @NonNull TextView btnDownload,
      @NonNull TextView btnApply,
      @NonNull StatusPageView viewDetailStatus) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivShare = ivShare;
    this.cardContent = cardContent;
    this.tvContent = tvContent;
    this.adContainer = adContainer;
    this.adLoading = adLoading;
    this.btnUnlock = btnUnlock;
    this.btnDownload = btnDownload;
    this.btnApply = btnApply;
    this.viewDetailStatus = viewDetailStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBritenixSingleItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBritenixSingleItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params while the inflater returns the
    // layout's own root. Attaching happens on the next line only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_britenix_single_item_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBritenixSingleItemContentBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, successful lookups fall through to the constructor and a failed one
    // breaks out with id set to the view just sought. For example, if btnDownload is missing,
    // ivClose through btnUnlock are found, id equals R.id.btnDownload, and the exception names
    // that resource.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.cardContent;
      FrameLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.adLoading;
      ProgressBar adLoading = ViewBindings.findChildViewById(rootView, id);
      if (adLoading == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      TextView btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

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

      id = R.id.viewDetailStatus;
      StatusPageView viewDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailStatus == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout. Any other root type fails here
      // with a ClassCastException instead of the missing-view error.
      return new ActivityBritenixSingleItemContentBinding((FrameLayout) rootView, ivClose, ivShare, cardContent, tvContent, adContainer, adLoading, btnUnlock, btnDownload, btnApply, viewDetailStatus);
    }
    // This line is reached only after a break. getResourceName gives the id in the full
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
