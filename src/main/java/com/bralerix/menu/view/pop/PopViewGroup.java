package com.bralerix.menu.view.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The menu panels' pop container: holds the panel's tab and content, stacked. */
public class PopViewGroup extends LinearLayout {

    public PopViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
