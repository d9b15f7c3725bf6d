// Stand-in for the keyboard engine's key: a code (a character, or a negative special code), its
// label, the text it types (when more than one character) and its place on the keyboard.
package com.bralerix.inputmethod.keyboard;

public class Key {
    public static final int CODE_SHIFT = -1;
    public static final int CODE_SWITCH_ALPHA_SYMBOL = -3;
    public static final int CODE_OUTPUT_TEXT = -4;
    public static final int CODE_DELETE = -5;
    public static final int CODE_SETTINGS = -6;
    public static final int CODE_LANGUAGE_SWITCH = -10;
    public static final int CODE_EMOJI = -11;
    public static final int CODE_ENTER = '\n';
    public static final int CODE_SPACE = ' ';

    public final int code;
    public final String label;
    public final String text;
    public int x;
    public int y;
    public int width;
    public int height;

    public Key(int code, String label, String text) {
        this.code = code;
        this.label = label;
        this.text = text;
    }

    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public boolean isLetter() {
        return code > 0 && Character.isLetter(code);
    }
}
