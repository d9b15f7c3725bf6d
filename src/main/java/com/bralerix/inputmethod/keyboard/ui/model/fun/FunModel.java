package com.bralerix.inputmethod.keyboard.ui.model.fun;

import britenix.BritenixType;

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
    /** A britenix tab's kind (kaomoji, text art or quotes); null on other items. */
    public final BritenixType britenixType;

    public FunModel(FunType type, String label) {
        this(type, label, 0);
    }

    public FunModel(FunType type, String label, int keyCode) {
        this(type, label, keyCode, null);
    }

    public FunModel(String label, BritenixType britenixType) {
        this(FunType.FUN_TYPE_BRITENIX, label, 0, britenixType);
    }

    private FunModel(FunType type, String label, int keyCode, BritenixType britenixType) {
        this.type = type;
        this.label = label;
        this.keyCode = keyCode;
        this.britenixType = britenixType;
    }
}
