// Stand-in for the keyboard engine's size manager: applies a sizer and lays the keyboard out again.
package hl;

import android.view.View;

public class SizeManager {
    private static final SizeManager INSTANCE = new SizeManager();

    public static SizeManager getInstance() {
        return INSTANCE;
    }

    public void apply(View keyboardView, OneHandSizer sizer) {
        sizer.resize();
        if (keyboardView != null) keyboardView.requestLayout();
    }
}
