/*
 * Gives typed access to the hashtag-select layout: the tag RecyclerView, the lock mask and its
 * button, and the StatusPageView. An inflate call inflates the layout detached, optionally adds it
 * to the given parent, and passes the root to bind. bind looks each required child up in a fixed
 * order and either returns a fully populated instance or throws. Fields are final and set only in
 * the private constructor, so a binding never holds a null view.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Binds fragment_ins_hashtag_select, the layout of InsHashTagSelectFragment: the tags, the lock mask with its get-now button over them, and the status view.
 */
public final class FragmentInsHashtagSelectBinding implements ViewBinding {
  /**
   * Typed FrameLayout because bind casts the root to that class, so a root of another class makes
   * bind throw ClassCastException before any lookup.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvHashTagList;

  /**
   * The mask and the button are bound as separate fields, and bind demands both, even though only
   * the root is returned by getRoot.
   */
  @NonNull
  public final LinearLayout layoutLockMask;

  @NonNull
  public final TextView btnGetNow;

  @NonNull
  public final StatusPageView statusView;

  private FragmentInsHashtagSelectBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvHashTagList, @NonNull LinearLayout layoutLockMask, @NonNull TextView btnGetNow, @NonNull StatusPageView statusView) {
    this.rootView = rootView;
    this.rvHashTagList = rvHashTagList;
    this.layoutLockMask = layoutLockMask;
    this.btnGetNow = btnGetNow;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsHashtagSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attaching, so the returned root carries no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsHashtagSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view explicitly lets parent supply layout
    // params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_ins_hashtag_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsHashtagSelectBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the missing view, so the exception names it.
    missingId: {
      // The lookup order rvHashTagList, layoutLockMask, btnGetNow, statusView decides which id is
      // reported when several views are missing: the first one in this order wins.
      id = R.id.rvHashTagList;
      RecyclerView rvHashTagList = ViewBindings.findChildViewById(rootView, id);
      if (rvHashTagList == null) {
        break missingId;
      }

      id = R.id.layoutLockMask;
      LinearLayout layoutLockMask = ViewBindings.findChildViewById(rootView, id);
      if (layoutLockMask == null) {
        break missingId;
      }

      id = R.id.btnGetNow;
      TextView btnGetNow = ViewBindings.findChildViewById(rootView, id);
      if (btnGetNow == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusPageView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // Only reached when all four lookups returned non-null views.
      return new FragmentInsHashtagSelectBinding((FrameLayout) rootView, rvHashTagList, layoutLockMask, btnGetNow, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the list and the mask are present but btnGetNow is not, the break leaves id
    // at R.id.btnGetNow, and the text reads "Missing required view with ID: " followed by its
    // package:id/btnGetNow name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
