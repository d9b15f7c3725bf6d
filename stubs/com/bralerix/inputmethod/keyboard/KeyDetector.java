// Stand-in for the keyboard engine's key detector: finds the key under a point, after pulling the
// point inside the keyboard.
package com.bralerix.inputmethod.keyboard;

public class KeyDetector {
    private Keyboard keyboard;

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
    }

    public int adjustX(int x) {
        return keyboard == null ? x : Math.max(0, Math.min(x, keyboard.params.width - 1));
    }

    public int adjustY(int y) {
        return keyboard == null ? y : Math.max(0, Math.min(y, keyboard.params.height - 1));
    }

    public Key detect(int x, int y) {
        if (keyboard == null) return null;
        int ax = adjustX(x);
        int ay = adjustY(y);
        for (Key k : keyboard.getKeys()) {
            if (k.contains(ax, ay)) return k;
        }
        return null;
    }
}
