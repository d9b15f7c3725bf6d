/*
 * Gives typed access to the two views of activity_main. The inflate overloads build the tree from
 * that layout and call bind. bind checks mainContent first and navigation second, then wraps both
 * with the LinearLayout root; if either is missing it throws naming that id.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.main.MainNavigationView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_main. */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the view it receives to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mainContent;

  /**
   * A custom view type; a view with this id that is not a MainNavigationView fails the lookup
   * assignment with ClassCastException.
   */
  @NonNull
  public final MainNavigationView navigation;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mainContent,
      @NonNull MainNavigationView navigation) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; adding the root to parent happens only below, when asked for.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null if attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // If mainContent is missing, navigation is never looked up and the message names mainContent.
    missingId: {
      id = R.id.mainContent;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.navigation;
      MainNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, mainContent, navigation);
    }
    // Reached only through a break, with id on the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
