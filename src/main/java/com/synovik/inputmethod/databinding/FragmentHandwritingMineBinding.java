/*
 * Inflates fragment_handwriting_mine, whose root is a LinearLayout, and gathers eight of its views
 * into public final fields, among them an EditText, two RecyclerViews and a CardView. Both inflate
 * overloads end in bind, which looks the views up by id in declaration order and throws, naming
 * the first one not found. The private constructor runs only once all eight are present.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds fragment_handwriting_mine. */
public final class FragmentHandwritingMineBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as LinearLayout; the cast in bind fixes that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardEdit;

  @NonNull
  public final EditText editFont;

  @NonNull
  public final ImageView ivClearInput;

  @NonNull
  public final TextView tvGuideRecommend;

  @NonNull
  public final RecyclerView recyclerGuide;

  @NonNull
  public final FrameLayout flAdd;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final RecyclerView recyclerFontList;

  private FragmentHandwritingMineBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardEdit,
      @NonNull EditText editFont,
      @NonNull ImageView ivClearInput,
      @NonNull TextView tvGuideRecommend,
      @NonNull RecyclerView recyclerGuide,
      @NonNull FrameLayout flAdd,
      @NonNull TextView tvAdd,
      @NonNull RecyclerView recyclerFontList) {
    this.rootView = rootView;
    this.cardEdit = cardEdit;
    this.editFont = editFont;
    this.ivClearInput = ivClearInput;
    this.tvGuideRecommend = tvGuideRecommend;
    this.recyclerGuide = recyclerGuide;
    this.flAdd = flAdd;
    this.tvAdd = tvAdd;
    this.recyclerFontList = recyclerFontList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHandwritingMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment; the caller adds getRoot() to a
    // container later, if at all.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHandwritingMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false sizes the root from parent's layout params while
    // still returning the root itself; with true, inflate would return parent and bind would
    // search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_handwriting_mine, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHandwritingMineBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that view, so the code after the block knows
    // which one to name.
    missingId: {
      id = R.id.cardEdit;
      CardView cardEdit = ViewBindings.findChildViewById(rootView, id);
      if (cardEdit == null) {
        break missingId;
      }

      id = R.id.editFont;
      // If the view under editFont is not an EditText, assigning the generic result to this typed
      // local throws ClassCastException.
      EditText editFont = ViewBindings.findChildViewById(rootView, id);
      if (editFont == null) {
        break missingId;
      }

      id = R.id.ivClearInput;
      ImageView ivClearInput = ViewBindings.findChildViewById(rootView, id);
      if (ivClearInput == null) {
        break missingId;
      }

      id = R.id.tvGuideRecommend;
      TextView tvGuideRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideRecommend == null) {
        break missingId;
      }

      id = R.id.recyclerGuide;
      RecyclerView recyclerGuide = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGuide == null) {
        break missingId;
      }

      id = R.id.flAdd;
      FrameLayout flAdd = ViewBindings.findChildViewById(rootView, id);
      if (flAdd == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.recyclerFontList;
      RecyclerView recyclerFontList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFontList == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other view passed to bind fails
      // here after all lookups succeed.
      return new FragmentHandwritingMineBinding((LinearLayout) rootView, cardEdit, editFont,
          ivClearInput, tvGuideRecommend, recyclerGuide, flAdd, tvAdd, recyclerFontList);
    }
    // Example: if recyclerGuide is missing, id equals R.id.recyclerGuide when the block is left
    // and the message ends in :id/recyclerGuide. Later missing views such as tvAdd are not
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
