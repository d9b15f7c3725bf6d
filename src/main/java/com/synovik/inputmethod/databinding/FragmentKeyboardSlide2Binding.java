/*
 * Binds the second keyboard-slide layout, exposing its content group, two images, three text
 * views, the download progress pieces and a StatusPageView as typed final fields. inflate inflates
 * the layout detached and delegates to bind. bind resolves ten children one after another and
 * constructs the binding only if every lookup succeeds, otherwise it throws naming the first
 * missing id. Callers reach the root through getRoot and the children through the public fields;
 * nothing here changes after construction.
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

import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_keyboard_slide2. */
public final class FragmentKeyboardSlide2Binding implements ViewBinding {
  /**
   * FrameLayout because bind casts the root view to it; a differently typed root makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentGroup;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDesigner;

  @NonNull
  public final TextView tvButton;

  /**
   * Despite its name this field is a FrameLayout container. The actual ProgressBar is
   * progressDownload, and the text beside it is progressText.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final TextView progressText;

  /**
   * Bound under R.id.viewDetailStatus, unlike other layouts that use statusView or statusPage ids
   * for the same view class.
   */
  @NonNull
  public final StatusPageView viewDetailStatus;

  private FragmentKeyboardSlide2Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentGroup,
      @NonNull ImageView imagePreview,
      @NonNull ImageView ivThumbnail,
      @NonNull TextView tvName,
      @NonNull TextView tvDesigner,
      @NonNull TextView tvButton,
      @NonNull FrameLayout progressBar,
      @NonNull ProgressBar progressDownload,
      @NonNull TextView progressText,
      @NonNull StatusPageView viewDetailStatus) {
    this.rootView = rootView;
    this.contentGroup = contentGroup;
    this.imagePreview = imagePreview;
    this.ivThumbnail = ivThumbnail;
    this.tvName = tvName;
    this.tvDesigner = tvDesigner;
    this.tvButton = tvButton;
    this.progressBar = progressBar;
    this.progressDownload = progressDownload;
    this.progressText = progressText;
    this.viewDetailStatus = viewDetailStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyboardSlide2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching leaves the root without container layout params; the caller
    // adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyboardSlide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose: parent only supplies layout params, and the addView below
    // attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_keyboard_slide2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeyboardSlide2Binding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so on a break it still names the view that was not found.
    missingId: {
      // Lookups run in declared order, so when several views are missing the exception reports the
      // earliest one, starting with contentGroup.
      id = R.id.contentGroup;
      LinearLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvDesigner;
      TextView tvDesigner = ViewBindings.findChildViewById(rootView, id);
      if (tvDesigner == null) {
        break missingId;
      }

      id = R.id.tvButton;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Looked up as FrameLayout under R.id.progressBar, so a layout that puts a ProgressBar at
      // that id would not match this field's type.
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressDownload;
      ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.viewDetailStatus;
      StatusPageView viewDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailStatus == null) {
        break missingId;
      }

      // Reached only when all ten views resolved; every constructor argument is therefore
      // non-null.
      return new FragmentKeyboardSlide2Binding((FrameLayout) rootView, contentGroup, imagePreview,
          ivThumbnail, tvName, tvDesigner, tvButton, progressBar, progressDownload, progressText,
          viewDetailStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if everything up to tvButton resolves but progressBar does not, id holds
    // R.id.progressBar, and the message ends in its package:id/progressBar resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
