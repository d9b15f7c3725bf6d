/*
 * Wires three one-hand control icons to one click listener and tints them with the theme's
 * suggested color. Cancel turns one-hand mode off, resets the keyboard switcher, opens the input
 * board and reloads its keyboard. Switch flips the stored hand side and refreshes the input board.
 * Size builds a sizer for the current keyboard view and applies it through SizeManager. unBind
 * leaves the listeners attached.
 */
package app.keyboard.presenter;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import setting.SettingManager;

import theme.ThemeManager;

import feature.FeatureManager;

import action.ActionSource;

import app.board.BoardInputModule;

import hl.OneHandSizer;
import hl.SizeManager;

/**
 * Presenter that manages one-handed keyboard mode UI controls
 * (cancel, switch side, resize). Handles one-hand mode toggle,
 * left/right hand switching, and keyboard size adjustment.
 */
public class OneHandPresenter extends BasePresenter {

    private View.OnClickListener oneHandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views with any other id fall through all branches and do nothing.
            int id = v.getId();
            if (id == R.id.one_hand_cancel)
            {

                SettingManager.setOneHandEnabled(Boolean.FALSE);

                // The input board is opened before it is looked up, and it is reloaded only if the
                // lookup returns one.
                LatinIME.getInstance().getKeyboardSwitcher().resetOneHand();
                FeatureManager.openBoard(ActionSource.BOARD_INPUT);
                BoardInputModule board = (BoardInputModule) FeatureManager.getBoard(ActionSource.BOARD_INPUT);
                if (board != null)
                    board.reloadKeyboard();
            }
                
            else if (id == R.id.one_hand_switch)
            {
                // Side 1 (left) switches to right. Any other value switches to left.
                if (SettingManager.getOneHandSide() == 1) {
                    SettingManager.setRightHand();
                }
                else
                {
                    SettingManager.setLeftHand();
                }
                // Switching sides only refreshes the board, while cancel reloads its keyboard.
                BoardInputModule board = (BoardInputModule) FeatureManager.getBoard(ActionSource.BOARD_INPUT);
                if (board != null)
                    board.refresh();
            }
                
            else if (id == R.id.one_hand_size)
            {

                KeyboardView keyboardView = FeatureManager.getKeyboardView();
                    // A new sizer is built on every click from the current keyboard view.
                    OneHandSizer sizer = new OneHandSizer(LatinIME.getInstance(), keyboardView);
                    SizeManager.getInstance().apply(keyboardView, sizer);
            }

        }

    };

    @Override
    protected void bind(Object data) {
        // Any control missing from the layout is left null and skipped below.
        ImageView cancelView = aQuery.e(R.id.one_hand_cancel).i();
        ImageView switchView = aQuery.e(R.id.one_hand_switch).i();
        ImageView sizeView = aQuery.e(R.id.one_hand_size).i();
        if (cancelView != null) {
            cancelView.setOnClickListener(oneHandClickListener);
            // The color falls back to 0 when "colorSuggested" is not in the theme; SRC_ATOP tints
            // only the icon's opaque pixels.
            cancelView.setColorFilter(ThemeManager.getInstance().getColor("colorSuggested", 0), PorterDuff.Mode.SRC_ATOP);
        }
        if (switchView != null) {
            switchView.setOnClickListener(oneHandClickListener);
            switchView.setColorFilter(ThemeManager.getInstance().getColor("colorSuggested", 0), PorterDuff.Mode.SRC_ATOP);
        }
        if (sizeView != null) {
            sizeView.setOnClickListener(oneHandClickListener);
            sizeView.setColorFilter(ThemeManager.getInstance().getColor("colorSuggested", 0), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected void unBind() {

    }
}
