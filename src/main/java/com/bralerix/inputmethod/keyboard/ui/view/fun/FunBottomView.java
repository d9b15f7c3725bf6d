/*
 * Builds the fun panel's bottom bar. setItems clears it and adds one tab per FunModel, in list
 * order, each created and bound by FunViewFactory.
 */
package com.bralerix.inputmethod.keyboard.ui.view.fun;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;

import java.util.List;

import manager.FunViewFactory;

/** The tabs of the fun panel's bottom bar, one view per item. */
public class FunBottomView extends LinearLayout {
    public FunBottomView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setItems(List<FunModel> items) {
        // Clearing first makes each call replace the tabs instead of adding to them. An empty list
        // leaves the bar empty.
        removeAllViews();
        for (FunModel m : items) {
            View v = FunViewFactory.createItemView(m, getContext());
            FunViewFactory.bindItemView(v, m);
            addView(v);
        }
    }
}
