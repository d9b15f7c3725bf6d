package com.bralerix.zallerio.model.ins;

import androidx.annotation.DrawableRes;

import com.bralerix.app.data.model.highlight.HighlightItem;

/**
 * One highlight shown as a guide in the cool-font list, drawn on one of the guide backgrounds.
 * Written in Java because callers read both {@code item} and {@code getItem()}.
 */
public class HighlightGuide {
    public final HighlightItem item;
    @DrawableRes
    public final int bgResId;

    public HighlightGuide(HighlightItem item, @DrawableRes int bgResId) {
        this.item = item;
        this.bgResId = bgResId;
    }

    public HighlightItem getItem() {
        return item;
    }
}
