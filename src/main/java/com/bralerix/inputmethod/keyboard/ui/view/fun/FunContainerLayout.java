package com.bralerix.inputmethod.keyboard.ui.view.fun;

import android.content.Context;
import android.widget.RelativeLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** The fun panel's root: the top strip, the pages and the bottom bar, at the panel's height. */
public class FunContainerLayout extends RelativeLayout {
    public FunContainerLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getResources().getDimensionPixelSize(R.dimen.fun_panel_height);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
