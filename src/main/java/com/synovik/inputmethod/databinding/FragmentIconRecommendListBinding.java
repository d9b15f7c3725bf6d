/*
 * Binds fragment_icon_recommend_list, whose root is a FrameLayout, exposing a TextView, a
 * RecyclerView and a StatusPageView as public final fields. inflate hands the root to bind, which
 * looks the three up in order and throws naming the first one missing. The private constructor is
 * reached only when all three are found.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_icon_recommend_list. */
public final class FragmentIconRecommendListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusPageView pageStatus;

  private FragmentIconRecommendListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvGroupName,
      @NonNull RecyclerView recyclerView,
      @NonNull StatusPageView pageStatus) {
    this.rootView = rootView;
    this.tvGroupName = tvGroupName;
    this.recyclerView = recyclerView;
    this.pageStatus = pageStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIconRecommendListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment leaves the root without layout params from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIconRecommendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the root, not parent; bind has to receive the root.
    View root = inflater.inflate(R.layout.fragment_icon_recommend_list, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIconRecommendListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break carries the missing view's id out of the block.
    missingId: {
      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.pageStatus;
      StatusPageView pageStatus = ViewBindings.findChildViewById(rootView, id);
      if (pageStatus == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, or it throws ClassCastException.
      return new FragmentIconRecommendListBinding((FrameLayout) rootView, tvGroupName,
          recyclerView, pageStatus);
    }
    // Example: if tvGroupName is missing, neither recyclerView nor pageStatus is checked, and the
    // message ends :id/tvGroupName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
