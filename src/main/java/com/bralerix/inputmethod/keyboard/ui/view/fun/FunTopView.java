package com.bralerix.inputmethod.keyboard.ui.view.fun;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;

/** The strip over the fun panel (when the top feature is on): it names the current tab. */
public class FunTopView extends LinearLayout {
    private final TextView title;

    public FunTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        addView(title);
    }

    public void setFunType(FunModel.FunType type) {
        title.setText(type == null ? "" : type.name().substring("FUN_TYPE_".length()).toLowerCase());
    }

    public void onShow() {
        setVisibility(VISIBLE);
    }
}
