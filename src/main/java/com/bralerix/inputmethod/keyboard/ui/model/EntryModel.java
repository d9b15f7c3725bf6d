package com.bralerix.inputmethod.keyboard.ui.model;

/** A toolbar entry as the toolbar binds it: its kind and the icon it shows. */
public class EntryModel {
    public final String type;
    public final int icon;

    public EntryModel(String type, int icon) {
        this.type = type;
        this.icon = icon;
    }
}
