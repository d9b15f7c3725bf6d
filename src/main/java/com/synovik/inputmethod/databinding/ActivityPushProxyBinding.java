/*
 * Gives typed access to the single statusView inside activity_push_proxy, whose root is a
 * FrameLayout. The inflate overloads build the tree and call bind. bind either wraps the root and
 * statusView or throws naming the missing id.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_push_proxy. */
public final class ActivityPushProxyBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast fails with ClassCastException if the view is not a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A custom view type; a view with this id that is not a StatusPageView fails the lookup
   * assignment with ClassCastException.
   */
  @NonNull
  public final StatusPageView statusView;

  private ActivityPushProxyBinding(@NonNull FrameLayout rootView,
      @NonNull StatusPageView statusView) {
    this.rootView = rootView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushProxyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushProxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_push_proxy, parent, false);
    // parent must be non-null if attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushProxyBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break always leaves id on R.id.statusView.
    missingId: {
      id = R.id.statusView;
      StatusPageView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      return new ActivityPushProxyBinding((FrameLayout) rootView, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
