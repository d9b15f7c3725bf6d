// Stand-in for the keyboard engine's function strip: the row above the keys that holds the
// toolbar entries (each an ImageButton the entries bind).
package com.bralerix.inputmethod.keyboard.ui.view.function;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FunctionStripView extends LinearLayout {
    public FunctionStripView(Context context) {
        this(context, null);
    }

    public FunctionStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
