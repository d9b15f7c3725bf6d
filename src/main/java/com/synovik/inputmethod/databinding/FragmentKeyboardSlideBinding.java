/*
 * Binds the first keyboard-slide layout: a ScrollView with a theme card group, an image card and
 * preview, three theme action buttons, an included download-progress block and a StatusPageView.
 * inflate inflates detached and calls bind, and bind resolves each child in a fixed order. The
 * included block is not held as a view but wrapped in its own IncludeDownloadProgressBinding, so
 * its inner views are reached through that nested binding. The instance is built only when every
 * child resolved, and it throws naming the first missing id otherwise.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_keyboard_slide. */
public final class FragmentKeyboardSlideBinding implements ViewBinding {
  /**
   * FrameLayout because bind casts the root view to that class; a different root class fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout cardThemeGroup;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final TextView btnThemeUnlock;

  @NonNull
  public final TextView btnThemeDownload;

  @NonNull
  public final TextView btnThemeApply;

  /**
   * A nested binding rather than a View: callers reach the included layout's children through this
   * object, and its root is the view found under R.id.progressBar.
   */
  @NonNull
  public final IncludeDownloadProgressBinding progressBar;

  @NonNull
  public final StatusPageView viewDetailStatus;

  private FragmentKeyboardSlideBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView scrollView,
      @NonNull LinearLayout cardThemeGroup,
      @NonNull CardView imageCard,
      @NonNull ImageView imagePreview,
      @NonNull TextView btnThemeUnlock,
      @NonNull TextView btnThemeDownload,
      @NonNull TextView btnThemeApply,
      @NonNull IncludeDownloadProgressBinding progressBar,
      @NonNull StatusPageView viewDetailStatus) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.cardThemeGroup = cardThemeGroup;
    this.imageCard = imageCard;
    this.imagePreview = imagePreview;
    this.btnThemeUnlock = btnThemeUnlock;
    this.btnThemeDownload = btnThemeDownload;
    this.btnThemeApply = btnThemeApply;
    this.progressBar = progressBar;
    this.viewDetailStatus = viewDetailStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyboardSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false give a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyboardSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so parent only contributes layout params; the addView below
    // attaches, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_keyboard_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeyboardSlideBinding bind(@NonNull View rootView) {
    int id;
    // On any break, id is left on the view whose lookup failed, which the code after this block
    // turns into the error message.
    missingId: {
      // Lookups run from scrollView down to viewDetailStatus; the first missing one in that order
      // is the one reported.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.cardThemeGroup;
      LinearLayout cardThemeGroup = ViewBindings.findChildViewById(rootView, id);
      if (cardThemeGroup == null) {
        break missingId;
      }

      id = R.id.imageCard;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.btnThemeUnlock;
      TextView btnThemeUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnThemeUnlock == null) {
        break missingId;
      }

      id = R.id.btnThemeDownload;
      TextView btnThemeDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnThemeDownload == null) {
        break missingId;
      }

      id = R.id.btnThemeApply;
      TextView btnThemeApply = ViewBindings.findChildViewById(rootView, id);
      if (btnThemeApply == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Found as a plain View because only its existence is checked here; the typed view access
      // comes from the nested binding built next.
      View progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }
      // Runs only once the included root exists. What happens when that binding's own children are
      // missing is decided inside IncludeDownloadProgressBinding.bind, not here.
      IncludeDownloadProgressBinding progressBar = IncludeDownloadProgressBinding.bind(progressBarView);

      id = R.id.viewDetailStatus;
      StatusPageView viewDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailStatus == null) {
        break missingId;
      }

      // Reached only after all nine lookups and the nested bind completed without a break.
      return new FragmentKeyboardSlideBinding((FrameLayout) rootView, scrollView, cardThemeGroup,
          imageCard, imagePreview, btnThemeUnlock, btnThemeDownload, btnThemeApply, progressBar,
          viewDetailStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if btnThemeApply resolves but nothing has R.id.progressBar, id holds that value
    // and the message ends in its package:id/progressBar name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
