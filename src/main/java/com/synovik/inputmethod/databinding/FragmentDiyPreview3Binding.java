/*
 * Inflates or wraps the fragment_diy_preview3 layout and binds nine views: a preview image, a
 * KeyboardPreviewView, a control FrameLayout, four DIY setting layouts for blur, button alpha,
 * font color and sound, a CenterTextLayout next button, and an ad FrameLayout. Both inflate
 * overloads route through bind. bind finds every ID in a fixed order before calling the private
 * constructor, so a binding never holds a missing view. If any lookup fails, bind throws
 * NullPointerException naming the first missing ID. getRoot returns the LinearLayout root.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.view.CenterTextLayout;
import com.quaberia.diy.theme.complete.KeyboardPreviewView;
import com.quaberia.diy.theme.preview.layout.DiyBgBlurLayout;
import com.quaberia.diy.theme.preview.layout.DiyButtonAlphaLayout;
import com.quaberia.diy.theme.preview.layout.DiyFontColorLayout;
import com.quaberia.diy.theme.preview.layout.DiySoundLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_diy_preview3. */
public final class FragmentDiyPreview3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPreview;

  /**
   * Typed as KeyboardPreviewView; bind fails if the view with this ID is missing.
   */
  @NonNull
  public final KeyboardPreviewView kbLayout;

  /**
   * A FrameLayout required by bind; nothing in this binding adds children to it.
   */
  @NonNull
  public final FrameLayout flKbControl;

  /**
   * The blur, alpha, font color and sound layouts are four separate required views; if any one is
   * absent, bind fails even when the other three are present.
   */
  @NonNull
  public final DiyBgBlurLayout diyBlurLayout;

  @NonNull
  public final DiyButtonAlphaLayout diyAlphaLayout;

  @NonNull
  public final DiyFontColorLayout diyFontLayout;

  @NonNull
  public final DiySoundLayout diySoundLayout;

  /**
   * A CenterTextLayout, not a Button, so any click handling is set on it by the caller.
   */
  @NonNull
  public final CenterTextLayout btnNext;

  /**
   * Only required to exist; this binding adds nothing to it.
   */
  @NonNull
  public final FrameLayout adContainer;

  private FragmentDiyPreview3Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPreview,
      @NonNull KeyboardPreviewView kbLayout,
      @NonNull FrameLayout flKbControl,
      @NonNull DiyBgBlurLayout diyBlurLayout,
      @NonNull DiyButtonAlphaLayout diyAlphaLayout,
      @NonNull DiyFontColorLayout diyFontLayout,
      @NonNull DiySoundLayout diySoundLayout,
      @NonNull CenterTextLayout btnNext,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.kbLayout = kbLayout;
    this.flKbControl = flKbControl;
    this.diyBlurLayout = diyBlurLayout;
    this.diyAlphaLayout = diyAlphaLayout;
    this.diyFontLayout = diyFontLayout;
    this.diySoundLayout = diySoundLayout;
    this.btnNext = btnNext;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiyPreview3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiyPreview3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned View as the layout root; parent, if present, only
    // shapes layout params.
    View root = inflater.inflate(R.layout.fragment_diy_preview3, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiyPreview3Binding bind(@NonNull View rootView) {
    int id;
    // Nine lookups in field order. Each null result breaks out with id naming that view, so later
    // views are not checked.
    missingId: {
      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.kbLayout;
      KeyboardPreviewView kbLayout = ViewBindings.findChildViewById(rootView, id);
      if (kbLayout == null) {
        break missingId;
      }

      id = R.id.flKbControl;
      FrameLayout flKbControl = ViewBindings.findChildViewById(rootView, id);
      if (flKbControl == null) {
        break missingId;
      }

      id = R.id.diyBlurLayout;
      DiyBgBlurLayout diyBlurLayout = ViewBindings.findChildViewById(rootView, id);
      if (diyBlurLayout == null) {
        break missingId;
      }

      id = R.id.diyAlphaLayout;
      DiyButtonAlphaLayout diyAlphaLayout = ViewBindings.findChildViewById(rootView, id);
      if (diyAlphaLayout == null) {
        break missingId;
      }

      id = R.id.diyFontLayout;
      DiyFontColorLayout diyFontLayout = ViewBindings.findChildViewById(rootView, id);
      if (diyFontLayout == null) {
        break missingId;
      }

      id = R.id.diySoundLayout;
      DiySoundLayout diySoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (diySoundLayout == null) {
        break missingId;
      }

      id = R.id.btnNext;
      CenterTextLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Reached only when all nine views are found; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentDiyPreview3Binding((LinearLayout) rootView, ivPreview, kbLayout,
          flKbControl, diyBlurLayout, diyAlphaLayout, diyFontLayout, diySoundLayout, btnNext,
          adContainer);
    }
    // Maps the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
