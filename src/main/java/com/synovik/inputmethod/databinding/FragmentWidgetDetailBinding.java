/*
 * Gives typed access to the single RecyclerView, widgetsRV, inside fragment_widget_detail, whose
 * root is a FrameLayout. inflate produces the tree, and bind checks that widgetsRV is present
 * before wrapping it. If widgetsRV is absent, bind throws with its resource name.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_widget_detail. */
public final class FragmentWidgetDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView widgetsRV;

  /**
   * Only bind calls this, after confirming that widgetsRV is non-null.
   */
  private FragmentWidgetDetailBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView widgetsRV) {
    this.rootView = rootView;
    this.widgetsRV = widgetsRV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the return value is the layout root and not parent; attaching
    // follows if requested.
    View root = inflater.inflate(R.layout.fragment_widget_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.widgetsRV;
      RecyclerView widgetsRV = ViewBindings.findChildViewById(rootView, id);
      if (widgetsRV == null) {
        break missingId;
      }

      // With one child to find, success takes a single lookup. The root must be a FrameLayout or
      // this cast throws.
      return new FragmentWidgetDetailBinding((FrameLayout) rootView, widgetsRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
