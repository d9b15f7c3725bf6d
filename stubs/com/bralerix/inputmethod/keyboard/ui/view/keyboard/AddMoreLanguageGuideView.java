// Stand-in for the keyboard engine's "add more languages" guide: shown when one language is
// enabled; its button opens the app's language screen.
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.ui.LanguageChooserActivity;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class AddMoreLanguageGuideView extends LinearLayout {
    public AddMoreLanguageGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        Button add = new Button(context);
        add.setId(R.id.add_language_button);
        add.setText(R.string.language_selection_title);
        add.setOnClickListener(v -> {
            getContext().startActivity(new Intent(getContext(), LanguageChooserActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            LatinIME ime = LatinIME.getInstance();
            if (ime != null) ime.hideWindow();
        });
        addView(add);
    }
}
