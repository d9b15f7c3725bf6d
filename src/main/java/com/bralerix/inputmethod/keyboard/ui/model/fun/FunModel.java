package com.bralerix.inputmethod.keyboard.ui.model.fun;

/**
 * An item of the fun panel's bottom bar: a tab (type set) or a key (keyCode set: the keyboard
 * key that takes back to the letters, or delete).
 */
public class FunModel {

    public enum FunType {
        FUN_TYPE_EMOJI, FUN_TYPE_BRITENIX, FUN_TYPE_STICKER, FUN_TYPE_HALLOWEEN, FUN_TYPE_GIF, FUN_TYPE_EMOTICON
    }

    public final FunType type;
    public final String label;
    public final int keyCode;

    public FunModel(FunType type, String label) {
        this(type, label, 0);
    }

    public FunModel(FunType type, String label, int keyCode) {
        this.type = type;
        this.label = label;
        this.keyCode = keyCode;
    }
}
