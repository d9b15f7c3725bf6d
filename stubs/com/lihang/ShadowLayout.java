// Stand-in for ShadowLayout (com.lihang:ShadowLayout, served only by JitPack): a FrameLayout whose
// background colour can be set; the shadow itself is not drawn. Only the members the app calls.
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the colour of the layout's background. */
    public void setLayoutBackground(int color) {
        setBackgroundColor(color);
    }
}
