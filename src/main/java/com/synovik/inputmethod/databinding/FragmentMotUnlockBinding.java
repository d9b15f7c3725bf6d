/*
 * Gives callers typed, ready-found references to every named view in the fragment_mot_unlock tree,
 * so they need no lookups of their own. Both inflate overloads end in bind, which checks the ten
 * required ids in a fixed order and turns the progressLoading child into its own
 * IncludeProgressLoadingBinding. Only then does bind call the private constructor. The fields
 * point at the live views in the tree, so changes made through them show on screen. A missing id
 * stops binding with a NullPointerException that names it.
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

import com.bralerix.app.main.keyboard.unlock.UnlockProgressViewLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_mot_unlock. */
public final class FragmentMotUnlockBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so a layout whose top element is
   * another type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UnlockProgressViewLayout unlockProgressView;

  @NonNull
  public final LinearLayout llUnlockContent;

  @NonNull
  public final LinearLayout btnUnlockAd;

  @NonNull
  public final LinearLayout llUnlockVip;

  @NonNull
  public final LinearLayout llUnlockVip2;

  @NonNull
  public final LinearLayout llDownloading;

  @NonNull
  public final LinearLayout llApply;

  @NonNull
  public final TextView tvApply;

  /**
   * A nested binding built from the view found under R.id.progressLoading, not that view itself;
   * reach the included layout's children through this object.
   */
  @NonNull
  public final IncludeProgressLoadingBinding progressLoading;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Private, so each instance comes from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentMotUnlockBinding(@NonNull LinearLayout rootView,
      @NonNull UnlockProgressViewLayout unlockProgressView,
      @NonNull LinearLayout llUnlockContent,
      @NonNull LinearLayout btnUnlockAd,
      @NonNull LinearLayout llUnlockVip,
      @NonNull LinearLayout llUnlockVip2,
      @NonNull LinearLayout llDownloading,
      @NonNull LinearLayout llApply,
      @NonNull TextView tvApply,
      @NonNull IncludeProgressLoadingBinding progressLoading,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.unlockProgressView = unlockProgressView;
    this.llUnlockContent = llUnlockContent;
    this.btnUnlockAd = btnUnlockAd;
    this.llUnlockVip = llUnlockVip;
    this.llUnlockVip2 = llUnlockVip2;
    this.llDownloading = llDownloading;
    this.llApply = llApply;
    this.tvApply = tvApply;
    this.progressLoading = progressLoading;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMotUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMotUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, while attaching is left
    // to the next step. With attachToParent true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_mot_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMotUnlockBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.unlockProgressView;
      // findChildViewById searches only below rootView, so the root's own id is never matched by
      // these lookups.
      UnlockProgressViewLayout unlockProgressView = ViewBindings.findChildViewById(rootView, id);
      if (unlockProgressView == null) {
        break missingId;
      }

      id = R.id.llUnlockContent;
      LinearLayout llUnlockContent = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockContent == null) {
        break missingId;
      }

      id = R.id.btnUnlockAd;
      LinearLayout btnUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockAd == null) {
        break missingId;
      }

      id = R.id.llUnlockVip;
      LinearLayout llUnlockVip = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockVip == null) {
        break missingId;
      }

      id = R.id.llUnlockVip2;
      LinearLayout llUnlockVip2 = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockVip2 == null) {
        break missingId;
      }

      id = R.id.llDownloading;
      LinearLayout llDownloading = ViewBindings.findChildViewById(rootView, id);
      if (llDownloading == null) {
        break missingId;
      }

      id = R.id.llApply;
      LinearLayout llApply = ViewBindings.findChildViewById(rootView, id);
      if (llApply == null) {
        break missingId;
      }

      id = R.id.tvApply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      View progressLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadingView == null) {
        break missingId;
      }
      // Runs only once the include's view exists. Anything the nested bind throws is not caught
      // here and leaves this method.
      IncludeProgressLoadingBinding progressLoading = IncludeProgressLoadingBinding.bind(progressLoadingView);

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast comes last, so a missing view is
      // reported before a wrong root type is.
      return new FragmentMotUnlockBinding((LinearLayout) rootView, unlockProgressView,
          llUnlockContent, btnUnlockAd, llUnlockVip, llUnlockVip2, llDownloading, llApply, tvApply,
          progressLoading, adContainer);
    }
    // Example: if llUnlockContent and adContainer are both absent, the break happens at
    // llUnlockContent. Only its resource name, in package:type/entry form, goes into the message,
    // and the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
