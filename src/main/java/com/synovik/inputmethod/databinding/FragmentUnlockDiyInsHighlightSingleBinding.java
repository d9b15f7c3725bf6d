/*
 * Binds the nine views of fragment_unlock_diy_ins_highlight_single under a LinearLayout root.
 * Three of the fields are nested bindings built from the child found under each id: includeHeader,
 * proDownload and progressLoading. Callers either inflate through one of the two inflate methods
 * or pass an existing root to bind. Every path ends in bind, which checks the ids in field order
 * and throws at the first one missing.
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

/** Binds fragment_unlock_diy_ins_highlight_single. */
public final class FragmentUnlockDiyInsHighlightSingleBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns the root without callers needing a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View viewTop;

  /**
   * A binding, not a raw view. bind wraps the child under the includeHeader id with
   * IncludeUnlockHeaderBinding.bind.
   */
  @NonNull
  public final IncludeUnlockHeaderBinding includeHeader;

  @NonNull
  public final RecyclerView recyclerList;

  /**
   * llUnlockGroup, llUnlockVip and llUnlockNext are three separate lookups by three ids. bind
   * requires all of them, and a missing one is reported by its own name.
   */
  @NonNull
  public final LinearLayout llUnlockGroup;

  @NonNull
  public final LinearLayout llUnlockVip;

  @NonNull
  public final LinearLayout llUnlockNext;

  @NonNull
  public final TextView btnSaveAll;

  /**
   * Same binding type as progressBarDownload in the other unlock bindings, but here it is looked
   * up under the proDownload id.
   */
  @NonNull
  public final IncludeDownloadProgressBinding proDownload;

  @NonNull
  public final IncludeProgressLoadingBinding progressLoading;

  /**
   * Private, so the ten arguments, the root plus nine fields, come only from bind after its null
   * checks.
   */
  private FragmentUnlockDiyInsHighlightSingleBinding(@NonNull LinearLayout rootView,
      @NonNull View viewTop,
      @NonNull IncludeUnlockHeaderBinding includeHeader,
      @NonNull RecyclerView recyclerList,
      @NonNull LinearLayout llUnlockGroup,
      @NonNull LinearLayout llUnlockVip,
      @NonNull LinearLayout llUnlockNext,
      @NonNull TextView btnSaveAll,
      @NonNull IncludeDownloadProgressBinding proDownload,
      @NonNull IncludeProgressLoadingBinding progressLoading) {
    this.rootView = rootView;
    this.viewTop = viewTop;
    this.includeHeader = includeHeader;
    this.recyclerList = recyclerList;
    this.llUnlockGroup = llUnlockGroup;
    this.llUnlockVip = llUnlockVip;
    this.llUnlockNext = llUnlockNext;
    this.btnSaveAll = btnSaveAll;
    this.proDownload = proDownload;
    this.progressLoading = progressLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnlockDiyInsHighlightSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnlockDiyInsHighlightSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. If attaching is asked for, it is done by hand so the returned
    // view is this layout's root. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_unlock_diy_ins_highlight_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnlockDiyInsHighlightSingleBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block past the return, with id still holding
    // the id that failed.
    missingId: {
      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.includeHeader;
      // Fetched as a plain View because it is handed to IncludeUnlockHeaderBinding.bind, and only
      // after its null check passes.
      View includeHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (includeHeaderView == null) {
        break missingId;
      }
      IncludeUnlockHeaderBinding includeHeader = IncludeUnlockHeaderBinding.bind(includeHeaderView);

      id = R.id.recyclerList;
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
      // findChildViewById is generic. If the view under this id is not a TextView, the implied
      // cast throws ClassCastException before the null check.
      TextView btnSaveAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAll == null) {
        break missingId;
      }

      id = R.id.proDownload;
      View proDownloadView = ViewBindings.findChildViewById(rootView, id);
      if (proDownloadView == null) {
        break missingId;
      }
      IncludeDownloadProgressBinding proDownload = IncludeDownloadProgressBinding.bind(proDownloadView);

      id = R.id.progressLoading;
      View progressLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadingView == null) {
        break missingId;
      }
      IncludeProgressLoadingBinding progressLoading = IncludeProgressLoadingBinding.bind(progressLoadingView);

      // If rootView is not a LinearLayout, the cast throws ClassCastException even after all nine
      // children are found.
      return new FragmentUnlockDiyInsHighlightSingleBinding((LinearLayout) rootView, viewTop,
          includeHeader, recyclerList, llUnlockGroup, llUnlockVip, llUnlockNext, btnSaveAll,
          proDownload, progressLoading);
    }
    // Example: if llUnlockNext is absent, the five lookups from viewTop through llUnlockVip
    // succeed. id is left at the llUnlockNext id, and btnSaveAll, proDownload and progressLoading
    // are never searched. The message ends with the llUnlockNext resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
