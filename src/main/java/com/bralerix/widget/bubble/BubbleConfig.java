package com.bralerix.widget.bubble;

import android.graphics.Color;
import android.view.View;

/** How a bubble of a {@link BubbleLayout} looks and where it points; show() puts it up. */
public class BubbleConfig {
    private final BubbleLayout layout;
    final View content;
    boolean cancelable = true;
    View anchorView;
    int arrowWidth;
    int arrowHeight;
    int cornerRadius;
    int color = Color.DKGRAY;
    int offsetX;
    int offsetY;

    BubbleConfig(BubbleLayout layout, View content) {
        this.layout = layout;
        this.content = content;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setArrowSize(int width, int height) {
        arrowWidth = width;
        arrowHeight = height;
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    public void setBubbleColor(int color) {
        this.color = color;
    }

    /** Moves the bubble right by x and away from the anchor by y. */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void show() {
        layout.show(this);
    }
}
