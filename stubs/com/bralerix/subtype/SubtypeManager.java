// Stand-in for the keyboard engine's subtype manager: the languages the keyboard offers, the ones
// the user enabled (preference "enabled_subtypes", ids joined by ",") and the current one.
package com.bralerix.subtype;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import appcontext.AppContextHolder;

public class SubtypeManager {
    public static final String KEY_ENABLED = "enabled_subtypes";
    public static final String KEY_CURRENT = "current_subtype";

    private static final SubtypeManager INSTANCE = new SubtypeManager();

    private final List<Subtype> all = Arrays.asList(
            new Subtype("en_US", Locale.US, "qwerty"),
            new Subtype("es_ES", new Locale("es", "ES"), "qwerty"),
            new Subtype("fr_FR", Locale.FRANCE, "azerty"),
            new Subtype("de_DE", Locale.GERMANY, "qwertz"));

    public static SubtypeManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
    }

    public List<Subtype> getAllSubtypes() {
        return all;
    }

    /** The enabled subtypes in the order offered; English when none is set. */
    public List<Subtype> getEnabledSubtypes() {
        List<String> ids = Arrays.asList(prefs().getString(KEY_ENABLED, "en_US").split(","));
        List<Subtype> enabled = new ArrayList<>();
        for (Subtype s : all) {
            if (ids.contains(s.getId())) enabled.add(s);
        }
        if (enabled.isEmpty()) enabled.add(all.get(0));
        return enabled;
    }

    public void setEnabledSubtypes(List<Subtype> subtypes) {
        List<String> ids = new ArrayList<>();
        for (Subtype s : subtypes) ids.add(s.getId());
        prefs().edit().putString(KEY_ENABLED, TextUtils.join(",", ids)).apply();
    }

    public Subtype getById(String id) {
        for (Subtype s : all) {
            if (s.getId().equals(id)) return s;
        }
        return null;
    }

    /** The current subtype, or the first enabled one when the current was disabled. */
    public Subtype getCurrentSubtype() {
        List<Subtype> enabled = getEnabledSubtypes();
        Subtype current = getById(prefs().getString(KEY_CURRENT, ""));
        return enabled.contains(current) ? current : enabled.get(0);
    }

    public void setCurrentSubtype(Subtype subtype) {
        if (subtype != null) prefs().edit().putString(KEY_CURRENT, subtype.getId()).apply();
    }

    public Subtype getNextSubtype() {
        return step(1);
    }

    public Subtype getPreviousSubtype() {
        return step(-1);
    }

    private Subtype step(int direction) {
        List<Subtype> enabled = getEnabledSubtypes();
        int i = enabled.indexOf(getCurrentSubtype());
        return enabled.get(((i + direction) % enabled.size() + enabled.size()) % enabled.size());
    }
}
