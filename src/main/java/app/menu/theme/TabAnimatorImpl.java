/*
 * Builds a row of two equal-width tabs, highlights the one matching the saved one-hand setting and
 * slides the row up into the container. A tap runs setOneHand, which saves the setting, flags the
 * size state, closes the layout panel and updates the input board. dismiss fades out and removes
 * every child of the container, not just the tabs.
 */
package app.menu.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;

import action.ActionSource;
import app.board.BoardInputModule;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import feature.FeatureManager;
import locator.ModuleLocator;
import locator.ServiceType;
import setting.ServiceState;
import setting.SettingManager;
import tab.TabAnimator;

/**
 * The layout panel's tabs, sliding up into the pop container: the keyboard's sizes, standard (full
 * width) and one-handed. A tab sets the size, closes the panel over the keys and asks the menu to
 * lay its background out again for the new size (KeyboardSize "reset_size_pipeline").
 */
public class TabAnimatorImpl implements TabAnimator {
    /**
     * Milliseconds for both the slide-in and the fade-out.
     */
    private static final long DURATION = 200;

    @Override
    public void setup(Context context, ViewGroup container, int containerId, String title) {
        LinearLayout tabs = new LinearLayout(context);
        tabs.setId(containerId);
        tabs.setContentDescription(title);
        boolean oneHand = SettingManager.isOneHandMode();
        tabs.addView(tab(context, R.string.layout_standard, !oneHand, v -> setOneHand(false)));
        tabs.addView(tab(context, R.string.layout_one_hand, oneHand, v -> setOneHand(true)));
        float density = container.getResources().getDisplayMetrics().density;
        // The row is 56 dp tall, so 168 px at density 3; the cast drops any fraction.
        container.addView(tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * density)));
        // Starts 48 dp below its place and animates to 0, so it slides up.
        tabs.setTranslationY(density * 48);
        tabs.animate().translationY(0).setDuration(DURATION).start();
    }

    private static TextView tab(Context context, int text, boolean selected, View.OnClickListener click) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSelected(selected);
        tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // The selected tab gets a translucent black fill (alpha 0x33), and the other tab stays
        // transparent.
        tab.setBackgroundColor(selected ? 0x33000000 : 0);
        tab.setOnClickListener(click);
        // Width 0 with weight 1 splits the row evenly between the tabs.
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return tab;
    }

    /** One-hand mode on (the input board narrows, with its one-hand bars) or off (full width again). */
    private static void setOneHand(boolean on) {
        SettingManager.setOneHandEnabled(on);
        // Only leaving one-hand mode resets the switcher's one-hand state.
        if (!on) LatinIME.getInstance().getKeyboardSwitcher().resetOneHand();
        ServiceState state = (ServiceState) ModuleLocator.getService(ServiceType.SERVICE_STATE);
        // The flag goes into shared service state before the panel is closed.
        state.getStateData("BoardMenuModule", "KeyboardSize").put("reset_size_pipeline", Boolean.TRUE);
        FeatureManager.closeModule(ActionSource.BOARD_LAYOUT);
        Object board = FeatureManager.getBoard(ActionSource.BOARD_INPUT);
        // A board of any other type, or null, is skipped. Turning one-hand on refreshes the board,
        // and turning it off reloads its keyboard.
        if (board instanceof BoardInputModule) {
            if (on) ((BoardInputModule) board).refresh();
            else ((BoardInputModule) board).reloadKeyboard();
        }
    }

    @Override
    public void dismiss(ViewGroup container) {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            // Each child is held in a final variable because it is removed later, in its end
            // action, after the 200 ms fade.
            final View tab = container.getChildAt(i);
            tab.animate().alpha(0).setDuration(DURATION)
                    .withEndAction(() -> container.removeView(tab)).start();
        }
    }
}
