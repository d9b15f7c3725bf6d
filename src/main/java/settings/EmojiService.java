package settings;

import android.preference.PreferenceManager;

import appcontext.AppContextHolder;

/** The emoji panel's stored state; reset drops the recent emoji (and the skin tones when full). */
public class EmojiService {
    public void reset(boolean full) {
        android.content.SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit().remove("recent_emoji");
        if (full) e.remove("emoji_skin_tone");
        e.apply();
    }
}
