/*
 * Inflates activity_zalle_rio_create and exposes its LinearLayout root with nine typed children,
 * among them a ZalleRioPreviewLayout, two RecyclerViews and an ad FrameLayout. The inflate
 * overloads produce the root and hand it to bind. bind checks each id in turn and either calls the
 * private constructor with every view or throws a NullPointerException that names the first id it
 * could not find. The fields are final, so the binding holds the views found at bind time for its
 * whole life.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaberia.diy.zallerio.create.ZalleRioPreviewLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_zalle_rio_create. */
public final class ActivityZalleRioCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final ZalleRioPreviewLayout previewLayout;

  /**
   * Two separate RecyclerViews; bind resolves recyclerComplete before recyclerChoose, so when both
   * are absent the error names recyclerComplete.
   */
  @NonNull
  public final RecyclerView recyclerComplete;

  @NonNull
  public final RecyclerView recyclerChoose;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final ImageView ivNextIndicator;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Private and reached only from bind once all nine lookups have succeeded, so no field here is
   * ever null.
   */
  private ActivityZalleRioCreateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivQuestion,
      @NonNull TextView tvSave,
      @NonNull ZalleRioPreviewLayout previewLayout,
      @NonNull RecyclerView recyclerComplete,
      @NonNull RecyclerView recyclerChoose,
      @NonNull TextView tvNext,
      @NonNull ImageView ivNextIndicator,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivQuestion = ivQuestion;
    this.tvSave = tvSave;
    this.previewLayout = previewLayout;
    this.recyclerComplete = recyclerComplete;
    this.recyclerChoose = recyclerChoose;
    this.tvNext = tvNext;
    this.ivNextIndicator = ivNextIndicator;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no parent layout params and stays
   * detached.
   */
  @NonNull
  public static ActivityZalleRioCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalleRioCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout root; attaching to the
    // parent, when asked for, is a separate addView.
    View root = inflater.inflate(R.layout.activity_zalle_rio_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id tracks the view currently being looked up, so when a lookup fails and the code breaks out,
   * id still names that view for the exception.
   */
  @NonNull
  public static ActivityZalleRioCreateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivQuestion;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      ZalleRioPreviewLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.recyclerComplete;
      RecyclerView recyclerComplete = ViewBindings.findChildViewById(rootView, id);
      if (recyclerComplete == null) {
        break missingId;
      }

      id = R.id.recyclerChoose;
      RecyclerView recyclerChoose = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChoose == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.ivNextIndicator;
      ImageView ivNextIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivNextIndicator == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The cast to LinearLayout runs last, after all lookups; a root of another class fails here
      // with ClassCastException.
      return new ActivityZalleRioCreateBinding((LinearLayout) rootView, ivClose, ivQuestion,
          tvSave, previewLayout, recyclerComplete, recyclerChoose, tvNext, ivNextIndicator,
          adContainer);
    }
    // Reached only by a break, so id is the first of the nine ids, in lookup order, that the
    // layout does not contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
