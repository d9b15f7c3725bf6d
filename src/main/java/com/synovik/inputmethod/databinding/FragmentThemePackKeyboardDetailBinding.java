/*
 * Collects the views of the fragment_theme_pack_keyboard_detail layout into one object, with a
 * typed, non-null field for each view. There are two ways in. The two inflate methods create the
 * layout and then call bind. A caller that already holds an inflated root can call bind directly.
 * bind looks up the views by id in field order and throws at the first one it cannot find, so a
 * returned instance has every field set. The root must be a FrameLayout.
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

/** Binds fragment_theme_pack_keyboard_detail. */
public final class FragmentThemePackKeyboardDetailBinding implements ViewBinding {
  /**
   * Holds the same object that bind received, cast to FrameLayout. getRoot hands it out, and
   * nothing else reads it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout groupContent;

  @NonNull
  public final ImageView imgThemePreview;

  @NonNull
  public final TextView btnUnlock;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * This field is a binding, not a raw view. bind finds the child under the progressBar id and
   * wraps it with IncludeDownloadProgressBinding.bind, so callers reach that child through this
   * object.
   */
  @NonNull
  public final IncludeDownloadProgressBinding progressBar;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final StatusPageView viewDetailStatus;

  /**
   * The constructor is private, so instances come only from bind. bind has already checked each
   * argument against null.
   */
  private FragmentThemePackKeyboardDetailBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout groupContent,
      @NonNull ImageView imgThemePreview,
      @NonNull TextView btnUnlock,
      @NonNull TextView btnDownload,
      @NonNull TextView btnApply,
      @NonNull ProgressBar loadingBar,
      @NonNull IncludeDownloadProgressBinding progressBar,
      @NonNull FrameLayout adContainer,
      @NonNull StatusPageView viewDetailStatus) {
    this.rootView = rootView;
    this.groupContent = groupContent;
    this.imgThemePreview = imgThemePreview;
    this.btnUnlock = btnUnlock;
    this.btnDownload = btnDownload;
    this.btnApply = btnApply;
    this.loadingBar = loadingBar;
    this.progressBar = progressBar;
    this.adContainer = adContainer;
    this.viewDetailStatus = viewDetailStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. The inflated root gets no layout params from a parent
   * and is not attached to anything.
   */
  @NonNull
  public static FragmentThemePackKeyboardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemePackKeyboardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by hand below. The inflater still
    // uses parent to build layout params, and the returned view is the layout's own root rather
    // than parent.
    View root = inflater.inflate(R.layout.fragment_theme_pack_keyboard_detail, parent, false);
    // Passing true needs a non-null parent, because addView is called on it. The one-argument
    // inflate always passes false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemePackKeyboardDetailBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return, while id still holds
    // the id that failed. The code after the block turns that id into an exception.
    missingId: {
      id = R.id.groupContent;
      LinearLayout groupContent = ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }

      id = R.id.imgThemePreview;
      // findChildViewById is generic. If the view found under this id is not an ImageView, the
      // assignment's implied cast throws ClassCastException before any null check runs.
      ImageView imgThemePreview = ViewBindings.findChildViewById(rootView, id);
      if (imgThemePreview == null) {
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

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Fetched as a plain View because it is handed to the include binding's bind rather than
      // stored directly.
      View progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }
      IncludeDownloadProgressBinding progressBar = IncludeDownloadProgressBinding.bind(progressBarView);

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.viewDetailStatus;
      StatusPageView viewDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailStatus == null) {
        break missingId;
      }

      // Even when all nine children were found, this cast throws ClassCastException if rootView is
      // not a FrameLayout.
      return new FragmentThemePackKeyboardDetailBinding((FrameLayout) rootView, groupContent,
          imgThemePreview, btnUnlock, btnDownload, btnApply, loadingBar, progressBar, adContainer,
          viewDetailStatus);
    }
    // Example: if btnDownload is absent, groupContent, imgThemePreview and btnUnlock are found
    // first. id is left at the btnDownload id, and the five views after it are never searched.
    // getResourceName turns that id into the name at the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
