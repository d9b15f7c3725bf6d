package com.bralerix.inputmethod.keyboard.ui.presenter.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * A small view query over a presenter's view: select a child by id (id, or its short form e),
 * then read it as a typed view or give it a click listener. With no child selected, the calls
 * act on the presenter's view itself.
 */
public class AQuery {
    private final View root;
    private View current;

    public AQuery(View root) {
        this.root = root;
        this.current = root;
    }

    public AQuery id(int id) {
        current = root == null ? null : root.findViewById(id);
        return this;
    }

    public AQuery e(int id) {
        return id(id);
    }

    public View getView() {
        return current;
    }

    /** The selected view as an ImageView, or null when it is missing or of another type. */
    public ImageView i() {
        return current instanceof ImageView ? (ImageView) current : null;
    }

    public ImageButton getImageButton() {
        return current instanceof ImageButton ? (ImageButton) current : null;
    }

    public AQuery clicked(View.OnClickListener listener) {
        if (current != null) current.setOnClickListener(listener);
        return this;
    }
}
