// Stand-in for the keyboard engine's keyboard set: builds the letter and symbol keyboards of one
// subtype at one size, with the options the settings give.
package com.bralerix.inputmethod.keyboard;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;

import com.bralerix.subtype.Subtype;

public class KeyboardSet {
    private static final String SYMBOLS_1 = "1234567890";
    private static final String SYMBOLS_2 = "@#$%&-+()/";
    private static final String SYMBOLS_3 = "*\"':;!?";

    private final Builder b;
    private Keyboard letters;
    private Keyboard symbols;

    private KeyboardSet(Builder b) {
        this.b = b;
    }

    public Subtype getSubtype() {
        return b.subtype;
    }

    public Keyboard getKeyboard(boolean symbolMode) {
        if (symbolMode) {
            if (symbols == null) symbols = build(true);
            return symbols;
        }
        if (letters == null) letters = build(false);
        return letters;
    }

    private static String[] letterRows(String layout) {
        switch (layout) {
            case "azerty": return new String[]{"azertyuiop", "qsdfghjklm", "wxcvbn"};
            case "qwertz": return new String[]{"qwertzuiop", "asdfghjkl", "yxcvbnm"};
            default: return new String[]{"qwertyuiop", "asdfghjkl", "zxcvbnm"};
        }
    }

    private Keyboard build(boolean symbolMode) {
        List<List<Key>> rows = new ArrayList<>();
        String[] chars = symbolMode ? new String[]{SYMBOLS_1, SYMBOLS_2, SYMBOLS_3}
                : letterRows(b.subtype == null ? "qwerty" : b.subtype.getLayout());
        if (!symbolMode && b.rowOption == 1) rows.add(charRow(SYMBOLS_1));
        rows.add(charRow(chars[0]));
        rows.add(charRow(chars[1]));
        List<Key> third = charRow(chars[2]);
        third.add(0, symbolMode ? new Key(Key.CODE_SETTINGS, "\u2699", null) : new Key(Key.CODE_SHIFT, "\u21e7", null));
        third.add(new Key(Key.CODE_DELETE, "\u232b", null));
        rows.add(third);
        List<Key> bottom = new ArrayList<>();
        bottom.add(new Key(Key.CODE_SWITCH_ALPHA_SYMBOL, symbolMode ? "ABC" : "?123", null));
        if (b.shortcut) bottom.add(new Key(Key.CODE_EMOJI, "\u263a", null));
        if (b.multiLang) bottom.add(new Key(Key.CODE_LANGUAGE_SWITCH, "\ud83c\udf10", null));
        bottom.add(new Key(',', ",", null));
        bottom.add(new Key(Key.CODE_SPACE, b.subtype == null ? "" : b.subtype.getDisplayName(), null));
        bottom.add(new Key('.', ".", null));
        bottom.add(new Key(Key.CODE_ENTER, "\u21b5", null));
        rows.add(bottom);
        return layOut(rows, symbolMode);
    }

    private static List<Key> charRow(String chars) {
        List<Key> row = new ArrayList<>();
        for (int i = 0; i < chars.length(); i++) {
            char c = chars.charAt(i);
            row.add(new Key(c, String.valueOf(c), null));
        }
        return row;
    }

    /** Rows share the height; in a row the space bar takes four shares and other keys one. */
    private Keyboard layOut(List<List<Key>> rows, boolean symbolMode) {
        List<Key> keys = new ArrayList<>();
        int rowHeight = b.height / rows.size();
        for (int r = 0; r < rows.size(); r++) {
            List<Key> row = rows.get(r);
            int shares = 0;
            for (Key k : row) shares += k.code == Key.CODE_SPACE ? 4 : 1;
            int share = b.width / Math.max(shares, 10);
            int x = (b.width - share * shares) / 2;
            for (Key k : row) {
                k.x = x;
                k.y = r * rowHeight;
                k.width = share * (k.code == Key.CODE_SPACE ? 4 : 1);
                k.height = rowHeight;
                x += k.width;
                keys.add(k);
            }
        }
        return new Keyboard(new Keyboard.Params(b.width, b.height), b.subtype, symbolMode, keys);
    }

    public static class Builder {
        private final Context context;
        private final EditorInfo editorInfo;
        private int width;
        private int height;
        private Subtype subtype;
        private boolean shortcut;
        private boolean multiLang;
        private int rowOption;
        private int layoutOption;

        public Builder(Context context, EditorInfo editorInfo) {
            this.context = context;
            this.editorInfo = editorInfo;
        }

        public Builder setKeyboardSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setSubtype(Subtype subtype) {
            this.subtype = subtype;
            return this;
        }

        /** shortcut: the emoji key; multiLang: the language key; rowOption 1: a number row. */
        public Builder setOptions(boolean shortcut, boolean suggestions, boolean multiLang, int rowOption, int layoutOption) {
            this.shortcut = shortcut;
            this.multiLang = multiLang;
            this.rowOption = rowOption;
            this.layoutOption = layoutOption;
            return this;
        }

        public KeyboardSet build() {
            return new KeyboardSet(this);
        }
    }
}
