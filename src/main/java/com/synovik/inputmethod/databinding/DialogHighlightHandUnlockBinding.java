/*
 * Wraps dialog_highlight_hand_unlock, a LinearLayout with a top view, a header include, a
 * RecyclerView list, three unlock rows, a save button, avatar and bios views and a loading
 * include. inflate creates the tree without attaching, adds it to the parent only on request, and
 * passes it to bind. bind checks ten ids in a fixed order and constructs the binding only when all
 * are found. The two include ids are wrapped in their own binding classes, so those fields hold
 * nested bindings rather than views.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds dialog_highlight_hand_unlock. */
public final class DialogHighlightHandUnlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so any view type with this id binds without a narrower cast check.
   */
  @NonNull
  public final View viewTop;

  @NonNull
  public final IncludeUnlockHeaderBinding includeHeader;

  /**
   * bind only locates the RecyclerView; it sets no adapter or layout manager, so the caller must.
   */
  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final LinearLayout llUnlockGroup;

  @NonNull
  public final LinearLayout llUnlockVip;

  @NonNull
  public final LinearLayout llUnlockNext;

  @NonNull
  public final TextView btnSaveAll;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final LinearLayout llBios;

  @NonNull
  public final IncludeProgressLoadingBinding progressLoading;

  private DialogHighlightHandUnlockBinding(@NonNull LinearLayout rootView,
      @NonNull View viewTop,
      @NonNull IncludeUnlockHeaderBinding includeHeader,
      @NonNull RecyclerView recyclerList,
      @NonNull LinearLayout llUnlockGroup,
      @NonNull LinearLayout llUnlockVip,
      @NonNull LinearLayout llUnlockNext,
      @NonNull TextView btnSaveAll,
      @NonNull TextView tvAvatar,
      @NonNull LinearLayout llBios,
      @NonNull IncludeProgressLoadingBinding progressLoading) {
    this.rootView = rootView;
    this.viewTop = viewTop;
    this.includeHeader = includeHeader;
    this.recyclerList = recyclerList;
    this.llUnlockGroup = llUnlockGroup;
    this.llUnlockVip = llUnlockVip;
    this.llUnlockNext = llUnlockNext;
    this.btnSaveAll = btnSaveAll;
    this.tvAvatar = tvAvatar;
    this.llBios = llBios;
    this.progressLoading = progressLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHighlightHandUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHighlightHandUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the one-argument form passes null
    // and false, so nothing is attached.
    View root = inflater.inflate(R.layout.dialog_highlight_hand_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHighlightHandUnlockBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null decides the error: viewTop is checked first, so a layout
    // lacking both viewTop and btnSaveAll reports viewTop.
    missingId: {
      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.includeHeader;
      View includeHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (includeHeaderView == null) {
        break missingId;
      }
      // Converting the include root before checking recyclerList means an exception from this
      // nested bind is raised ahead of any later missing-view error.
      IncludeUnlockHeaderBinding includeHeader = IncludeUnlockHeaderBinding.bind(includeHeaderView);

      id = R.id.recyclerList;
      // The assignment casts the found view; if the id belongs to a view that is not a
      // RecyclerView, ClassCastException is thrown instead of the missing-view exception.
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.llUnlockGroup;
      LinearLayout llUnlockGroup = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockGroup == null) {
        break missingId;
      }

      id = R.id.llUnlockVip;
      LinearLayout llUnlockVip = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockVip == null) {
        break missingId;
      }

      id = R.id.llUnlockNext;
      LinearLayout llUnlockNext = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockNext == null) {
        break missingId;
      }

      id = R.id.btnSaveAll;
      TextView btnSaveAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAll == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.llBios;
      LinearLayout llBios = ViewBindings.findChildViewById(rootView, id);
      if (llBios == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      View progressLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadingView == null) {
        break missingId;
      }
      IncludeProgressLoadingBinding progressLoading = IncludeProgressLoadingBinding.bind(progressLoadingView);

      // All ten child arguments are non-null at this point; only the root cast can still fail,
      // with ClassCastException when the root is not a LinearLayout.
      return new DialogHighlightHandUnlockBinding((LinearLayout) rootView, viewTop, includeHeader,
          recyclerList, llUnlockGroup, llUnlockVip, llUnlockNext, btnSaveAll, tvAvatar, llBios,
          progressLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
