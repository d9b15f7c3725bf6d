/*
 * Binds fun_festival_list_view, whose root is itself a FunFestivalListView, to its RecyclerView
 * and ProgressBar children. inflate builds the tree, and bind finds rvFestivalList and then
 * listProgress. bind returns the binding or throws a NullPointerException with the resource name
 * of the first missing id. getRoot returns the FunFestivalListView type directly, so callers need
 * no cast.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import halloween.ui.FunFestivalListView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fun_festival_list_view. */
public final class FunFestivalListViewBinding implements ViewBinding {
  @NonNull
  private final FunFestivalListView rootView;

  @NonNull
  public final RecyclerView rvFestivalList;

  @NonNull
  public final ProgressBar listProgress;

  private FunFestivalListViewBinding(@NonNull FunFestivalListView rootView,
      @NonNull RecyclerView rvFestivalList,
      @NonNull ProgressBar listProgress) {
    this.rootView = rootView;
    this.rvFestivalList = rvFestivalList;
    this.listProgress = listProgress;
  }

  @Override
  @NonNull
  public FunFestivalListView getRoot() {
    return rootView;
  }

  @NonNull
  public static FunFestivalListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FunFestivalListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params. Attaching is a separate step so that bind
    // receives the layout root.
    View root = inflater.inflate(R.layout.fun_festival_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FunFestivalListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvFestivalList;
      RecyclerView rvFestivalList = ViewBindings.findChildViewById(rootView, id);
      if (rvFestivalList == null) {
        break missingId;
      }

      id = R.id.listProgress;
      // Searched only after rvFestivalList is found, so when both are missing the error names
      // rvFestivalList.
      ProgressBar listProgress = ViewBindings.findChildViewById(rootView, id);
      if (listProgress == null) {
        break missingId;
      }

      // The cast happens after both lookups; a root of any other class throws ClassCastException.
      return new FunFestivalListViewBinding((FunFestivalListView) rootView, rvFestivalList,
          listProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
