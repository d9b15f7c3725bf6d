package setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import appcontext.AppContextHolder;

/**
 * The keyboard's settings, kept in the default preferences: one-hand mode and its side, the
 * keyboard's size, the number row and the layout.
 */
public class SettingManager {

    public static final String KEY_ONE_HAND = "one_hand_mode";
    public static final String KEY_ONE_HAND_SIDE = "one_hand_side";
    public static final String KEY_NUMBER_ROW = "number_row";
    public static final String KEY_LAYOUT = "keyboard_layout";
    public static final String KEY_HEIGHT_DP = "keyboard_height_dp";

    /** Side 1 keeps the one-hand keyboard at the left edge, 2 at the right. */
    public static final int SIDE_LEFT = 1;
    public static final int SIDE_RIGHT = 2;

    /** The one-hand keyboard takes this share of the screen width. */
    private static final float ONE_HAND_RATIO = 0.8f;

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
    }

    public static boolean isOneHandMode() {
        return prefs().getBoolean(KEY_ONE_HAND, false);
    }

    public static void setOneHandEnabled(Boolean enabled) {
        prefs().edit().putBoolean(KEY_ONE_HAND, Boolean.TRUE.equals(enabled)).apply();
    }

    public static int getHandSide() {
        return prefs().getInt(KEY_ONE_HAND_SIDE, SIDE_RIGHT);
    }

    public static int getOneHandSide() {
        return getHandSide();
    }

    public static void setLeftHand() {
        prefs().edit().putInt(KEY_ONE_HAND_SIDE, SIDE_LEFT).apply();
    }

    public static void setRightHand() {
        prefs().edit().putInt(KEY_ONE_HAND_SIDE, SIDE_RIGHT).apply();
    }

    /** The screen width, narrowed in one-hand mode. */
    public static int getKeyboardWidth(Resources res, Context context) {
        int width = res.getDisplayMetrics().widthPixels;
        return isOneHandMode() ? Math.round(width * ONE_HAND_RATIO) : width;
    }

    public static int getKeyboardHeight(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(prefs().getInt(KEY_HEIGHT_DP, 220) * density);
    }

    /** 1 adds a number row above the letters, 0 leaves it out. */
    public static int getRowOption(SharedPreferences prefs) {
        return prefs.getBoolean(KEY_NUMBER_ROW, false) ? 1 : 0;
    }

    /** 0 is QWERTY; other layouts are chosen on the settings screen. */
    public static int getLayoutOption(Context context) {
        return prefs().getInt(KEY_LAYOUT, 0);
    }

    public static boolean isTablet() {
        return AppContextHolder.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static final String KEY_LANGUAGE = "keyboard_language";

    /** The language the keyboard was set to ("default" or "system" follow the device), or null. */
    public String getLanguage() {
        return prefs().getString(KEY_LANGUAGE, null);
    }

    public void resetLanguage() {
        prefs().edit().remove(KEY_LANGUAGE).apply();
    }

    /** Shortcut keys (emoji, language) are left off the keyboard for passwords. */
    public boolean getShortcutOption(EditorInfo editorInfo) {
        if (editorInfo == null) return true;
        int variation = editorInfo.inputType & InputType.TYPE_MASK_VARIATION;
        return variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }
}
