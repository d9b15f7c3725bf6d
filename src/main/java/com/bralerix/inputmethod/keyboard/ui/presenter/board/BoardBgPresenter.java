package com.bralerix.inputmethod.keyboard.ui.presenter.board;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;

import theme.ThemeManager;

/**
 * The background of a board: the current theme's keyboard background (a plain light colour when
 * the theme has none), dimmed behind a panel that lies over it.
 */
public class BoardBgPresenter extends BasePresenter {
    private static final int BLUR_ALPHA = 0xB4;
    private Drawable background;

    @Override
    protected void bind(Object data) {
        Drawable d = ThemeManager.getInstance().getCurrentTheme().getKeyboardBackground();
        background = d != null ? d.mutate() : new ColorDrawable(Color.rgb(0xEC, 0xEF, 0xF1));
        view.setBackground(background);
    }

    /** Dims the background so the panel's content stands out. */
    public void switchToBlur() {
        if (background != null) background.setAlpha(BLUR_ALPHA);
    }

    /** Lays the background out again after the board's height changed. */
    public void refreshBgHeight() {
        if (view != null) view.requestLayout();
    }
}
