/*
 * Wires the keyboard menu's buttons and keeps at most one pop in the menu's pop container. bind
 * sets the click handlers. showPop swaps the main menu for a pop's view, and closePop puts the
 * menu back, so pop is non-null only while a pop's view sits in the container. The back button
 * closes an open pop first and closes the board only when no pop is open. unBind closes any pop
 * still shown.
 */
package com.bralerix.inputmethod.keyboard.ui.presenter.board;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.ui.SettingsActivity;

import action.ActionSource;
import app.menu.theme.ThemePop;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import feature.FeatureManager;
import popup.BasePop;

/**
 * The keyboard menu's entries: themes (the theme pop, in the menu's pop area), layout (the layout
 * board), settings (the settings screen) and close.
 */
public class BoardMenuPresenter extends BasePresenter {
    private BasePop pop;

    @Override
    protected void bind(Object data) {
        aQuery.id(R.id.menu_theme).clicked(v -> showPop(new ThemePop()));
        aQuery.id(R.id.menu_layout).clicked(v -> FeatureManager.openBoard(ActionSource.BOARD_LAYOUT));
        aQuery.id(R.id.menu_settings).clicked(v -> {
            v.getContext().startActivity(new Intent(v.getContext(), SettingsActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // The keyboard window is hidden after settings starts, and this step is skipped when
            // no IME instance is available.
            LatinIME ime = LatinIME.getInstance();
            if (ime != null) ime.hideWindow();
        });
        aQuery.id(R.id.back_btn).clicked(v -> {
            // A first back press only returns from the pop to the menu entries.
            if (pop != null) closePop();
            else FeatureManager.close(ActionSource.BOARD_MENU);
        });
    }

    @Override
    protected void unBind() {
        closePop();
    }

    /** Shows the pop in place of the menu's entries. */
    public void showPop(BasePop newPop) {
        // Closing first destroys any earlier pop, so the container never holds two pop views.
        closePop();
        pop = newPop;
        ViewGroup container = view.findViewById(R.id.pop_container);
        container.addView(newPop.onCreateView(view.getContext()));
        view.findViewById(R.id.main_menu).setVisibility(View.GONE);
    }

    public BasePop getPop() {
        return pop;
    }

    public void closePop() {
        // Calling closePop with no pop open does nothing, so unBind and showPop can call it
        // freely.
        if (pop == null) return;
        pop.onDestroy();
        pop = null;
        ((ViewGroup) view.findViewById(R.id.pop_container)).removeAllViews();
        view.findViewById(R.id.main_menu).setVisibility(View.VISIBLE);
    }
}
