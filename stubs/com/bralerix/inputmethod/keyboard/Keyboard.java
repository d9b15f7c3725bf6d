// Stand-in for the keyboard engine's keyboard: the keys of one layout laid out in rows.
package com.bralerix.inputmethod.keyboard;

import java.util.Collections;
import java.util.List;

import com.bralerix.subtype.Subtype;

public class Keyboard {

    public static class Params {
        public final int width;
        public final int height;

        public Params(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public boolean isValid() {
            return width > 0 && height > 0;
        }
    }

    public final Params params;
    public final Subtype subtype;
    public final boolean symbols;
    private final List<Key> keys;
    private boolean shifted;

    public Keyboard(Params params, Subtype subtype, boolean symbols, List<Key> keys) {
        this.params = params;
        this.subtype = subtype;
        this.symbols = symbols;
        this.keys = keys;
    }

    public List<Key> getKeys() {
        return Collections.unmodifiableList(keys);
    }

    public boolean isShifted() {
        return shifted;
    }

    public void setShifted(boolean shifted) {
        this.shifted = shifted;
    }

    public Key getKey(int code) {
        for (Key k : keys) {
            if (k.code == code) return k;
        }
        return null;
    }
}
