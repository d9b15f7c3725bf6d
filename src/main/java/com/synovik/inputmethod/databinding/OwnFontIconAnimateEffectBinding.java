/*
 * Wraps own_font_icon_animate_effect, a FrameLayout root holding a RippleView from
 * com.bralerix.widget. inflate creates the views and passes the root to bind, which finds the
 * ripple by id and keeps both views in final fields. bind alone wraps views inflated elsewhere.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.bralerix.widget.RippleView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds own_font_icon_animate_effect, the hint popup over the toolbar's own-font button: a ripple.
 */
public final class OwnFontIconAnimateEffectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RippleView rippleView;

  private OwnFontIconAnimateEffectBinding(@NonNull FrameLayout rootView, @NonNull RippleView rippleView) {
    this.rootView = rootView;
    this.rippleView = rippleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OwnFontIconAnimateEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OwnFontIconAnimateEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; the root is attached by
    // addView when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.own_font_icon_animate_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OwnFontIconAnimateEffectBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the missing view, so the exception names it.
    missingId: {
      id = R.id.rippleView;
      // The lookup starts at the root's children, so a root that itself carries R.id.rippleView
      // does not satisfy it; a view there of another class fails with ClassCastException.
      RippleView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new OwnFontIconAnimateEffectBinding((FrameLayout) rootView, rippleView);
    }
    // getResourceName yields the full package:type/entry name and throws
    // Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
