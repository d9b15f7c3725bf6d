// Stand-in for the keyboard engine's subtype (a keyboard language with its layout).
package com.bralerix.subtype;

import java.util.Locale;

public class Subtype {
    private final String id;
    private final Locale locale;
    /** "qwerty", "azerty" or "qwertz". */
    private final String layout;

    public Subtype(String id, Locale locale, String layout) {
        this.id = id;
        this.locale = locale;
        this.layout = layout;
    }

    public String getId() {
        return id;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getLayout() {
        return layout;
    }

    public String getDisplayName() {
        return locale.getDisplayName(locale);
    }

    @Override
    public String toString() {
        return id;
    }
}
