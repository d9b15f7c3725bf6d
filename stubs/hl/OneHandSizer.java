// Stand-in for the keyboard engine's one-hand resize handle: each use steps the keyboard height
// through a few sizes (preference setting.SettingManager.KEY_HEIGHT_DP).
package hl;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import setting.SettingManager;

public class OneHandSizer {
    private static final int[] HEIGHTS_DP = {180, 200, 220, 240, 260};
    private final Context context;
    private final View keyboardView;

    public OneHandSizer(Context context, View keyboardView) {
        this.context = context;
        this.keyboardView = keyboardView;
    }

    /** The next height after the current one, wrapping round; returns it in dp. */
    public int resize() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int current = prefs.getInt(SettingManager.KEY_HEIGHT_DP, 220);
        int next = HEIGHTS_DP[0];
        for (int h : HEIGHTS_DP) {
            if (h > current) {
                next = h;
                break;
            }
        }
        prefs.edit().putInt(SettingManager.KEY_HEIGHT_DP, next).apply();
        return next;
    }
}
