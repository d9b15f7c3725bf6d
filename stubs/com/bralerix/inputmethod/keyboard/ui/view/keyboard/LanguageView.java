// Stand-in for the keyboard engine's language popup: the enabled languages, one a row; a tap
// switches the keyboard to it (through the input pipeline's listeners) and closes the popup.
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.subtype.Subtype;
import com.bralerix.subtype.SubtypeManager;

import action.ActionSource;
import feature.FeatureManager;
import zi.InputManager;

public class LanguageView extends LinearLayout {
    public LanguageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        Subtype current = SubtypeManager.getInstance().getCurrentSubtype();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (Subtype s : SubtypeManager.getInstance().getEnabledSubtypes()) {
            TextView row = new TextView(context);
            row.setText(s.getDisplayName());
            row.setPadding(pad, pad, pad, pad);
            if (s == current) row.setTypeface(null, Typeface.BOLD);
            row.setOnClickListener(v -> {
                InputManager.getInstance().switchSubtypeById(s.getId());
                FeatureManager.closeModule(ActionSource.BOARD_LANGUAGE);
            });
            addView(row);
        }
    }
}
