/*
 * Exposes the nine named child views of activity_hashtag_content as typed final fields under a
 * LinearLayout root. Instances come from inflate, which builds the tree, or from bind for a tree
 * that already exists. bind resolves ids in field order and throws a NullPointerException naming
 * the first missing one, so a returned instance never holds a null field. No state is shared
 * between instances, and nothing here changes the views after binding.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;
import com.bralerix.widget.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds activity_hashtag_content, the layout of HashTagDetailsActivity: the bar (close, title, share), the card of tags with its status view, the unlock/apply buttons and the ad.
 */
public final class ActivityHashtagContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final FrameLayout cardContent;

  @NonNull
  public final RecyclerView recyclerList;

  /**
   * A StatusPageView, so the layout must declare that class for this id or bind fails at the
   * assignment with a ClassCastException.
   */
  @NonNull
  public final StatusPageView viewDetailStatus;

  /**
   * tvUnlock and tvUnlocked are separate views with separate ids; both must be present for bind to
   * succeed.
   */
  @NonNull
  public final TextView tvUnlock;

  @NonNull
  public final TextView tvUnlocked;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Parameters follow field order, and bind passes them in that same order; several share a type,
   * so a swap would still compile.
   */
  private ActivityHashtagContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvTitle, @NonNull ImageView ivShare, @NonNull FrameLayout cardContent, @NonNull RecyclerView recyclerList, @NonNull StatusPageView viewDetailStatus, @NonNull TextView tvUnlock, @NonNull TextView tvUnlocked, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.ivShare = ivShare;
    this.cardContent = cardContent;
    this.recyclerList = recyclerList;
    this.viewDetailStatus = viewDetailStatus;
    this.tvUnlock = tvUnlock;
    this.tvUnlocked = tvUnlocked;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes on the root are not converted to layout params.
   */
  @NonNull
  public static ActivityHashtagContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Set attachToParent only with a non-null parent, as addView is called on it without a check.
   */
  @NonNull
  public static ActivityHashtagContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than parent;
    // attaching is done afterwards if asked.
    View root = inflater.inflate(R.layout.activity_hashtag_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHashtagContentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read the last id tried.
    int id;
    // Breaking out leaves id on the missing view, so the exception names it.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.cardContent;
      FrameLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.viewDetailStatus;
      StatusPageView viewDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailStatus == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      id = R.id.tvUnlocked;
      TextView tvUnlocked = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlocked == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // All nine lookups found their view; the cast requires rootView to be a LinearLayout.
      return new ActivityHashtagContentBinding((LinearLayout) rootView, ivClose, tvTitle, ivShare, cardContent, recyclerList, viewDetailStatus, tvUnlock, tvUnlocked, adContainer);
    }
    // Resolves the id to its resource name; a missing viewDetailStatus gives one ending in
    // id/viewDetailStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
