/*
 * Wraps dialog_limit_unlock, whose root is a FrameLayout rather than a LinearLayout, holding a
 * close icon, countdown and content text, a checkbox RecyclerView, a shadow view, a
 * CenterTextLayout unlock button, a use-now button and an included loading layout. inflate builds
 * the tree, optionally attaches it, and calls bind, which fetches each child by id in order and
 * wraps the loading include in IncludeProgressLoadingBinding. Any absent child aborts with an
 * exception naming its resource.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.view.CenterTextLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds dialog_limit_unlock. */
public final class DialogLimitUnlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found through R.id.iv_close, unlike most camelCase ids here, so renaming this field does not
   * change the id it reads.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RecyclerView rvCheckbox;

  /**
   * A plain View field, so no type check beyond View is made for vShadow.
   */
  @NonNull
  public final View vShadow;

  /**
   * Typed as CenterTextLayout, so the view with id btn_unlock_ad must be that class or a subclass,
   * else bind throws ClassCastException.
   */
  @NonNull
  public final CenterTextLayout btnUnlockAd;

  @NonNull
  public final TextView btnUseNow;

  @NonNull
  public final IncludeProgressLoadingBinding progressLoading;

  private DialogLimitUnlockBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull TextView tvCountDown,
      @NonNull TextView tvContent,
      @NonNull RecyclerView rvCheckbox,
      @NonNull View vShadow,
      @NonNull CenterTextLayout btnUnlockAd,
      @NonNull TextView btnUseNow,
      @NonNull IncludeProgressLoadingBinding progressLoading) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvCountDown = tvCountDown;
    this.tvContent = tvContent;
    this.rvCheckbox = rvCheckbox;
    this.vShadow = vShadow;
    this.btnUnlockAd = btnUnlockAd;
    this.btnUseNow = btnUseNow;
    this.progressLoading = progressLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.dialog_limit_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitUnlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each search lets the code after the block name whichever lookup failed,
      // for instance btn_use_now's resource if every view up to btnUnlockAd was found.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.rvCheckbox;
      RecyclerView rvCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rvCheckbox == null) {
        break missingId;
      }

      id = R.id.vShadow;
      View vShadow = ViewBindings.findChildViewById(rootView, id);
      if (vShadow == null) {
        break missingId;
      }

      id = R.id.btn_unlock_ad;
      CenterTextLayout btnUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockAd == null) {
        break missingId;
      }

      id = R.id.btn_use_now;
      TextView btnUseNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUseNow == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      View progressLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadingView == null) {
        break missingId;
      }
      IncludeProgressLoadingBinding progressLoading = IncludeProgressLoadingBinding.bind(progressLoadingView);

      // The root is cast to FrameLayout; a layout whose root is another type fails here with
      // ClassCastException.
      return new DialogLimitUnlockBinding((FrameLayout) rootView, ivClose, tvCountDown, tvContent,
          rvCheckbox, vShadow, btnUnlockAd, btnUseNow, progressLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
