/*
 * Lays at most one tip bubble over the layer. BubbleConfig gathers the look and the anchor, and
 * its show() calls show here. show measures the bubble, picks below or above from where the anchor
 * sits in the layer, keeps it inside the layer's width and passes the arrow's x to the inner
 * Bubble view, which paints the box and arrow under its content. dismiss removes the bubble and
 * the layer's tap handling, and show calls it first, so a new bubble replaces the earlier one.
 */
package com.bralerix.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layer for tip bubbles: a bubble is a rounded box around its content with an arrow pointing at
 * an anchor view, placed below the anchor (above it when the anchor sits in the lower half). A tap
 * on the bubble closes it; a cancelable bubble also closes on a tap anywhere else on the layer.
 */
public class BubbleLayout extends FrameLayout {
    /**
     * The bubble on show, or null.
     */
    private Bubble bubble;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleConfig createBubble(View content) {
        return new BubbleConfig(this, content);
    }

    void show(BubbleConfig config) {
        dismiss();
        bubble = new Bubble(getContext(), config);
        bubble.addView(config.content);
        bubble.setOnClickListener(v -> dismiss());
        // A click listener makes the whole layer clickable, so a tap outside the bubble closes it
        // instead of reaching the views beneath; dismiss undoes both.
        if (config.cancelable) setOnClickListener(v -> dismiss());
        int[] anchor = new int[2];
        int[] here = new int[2];
        View anchorView = config.anchorView;
        // Without an anchor the layer's own position is used, so anchorX is half the layer's width
        // and top and bottom are 0, which puts the bubble at the top centre, below.
        if (anchorView != null) anchorView.getLocationInWindow(anchor); else getLocationInWindow(anchor);
        getLocationInWindow(here);
        // Subtracting the layer's window position gives coordinates inside the layer.
        int anchorX = anchor[0] - here[0] + (anchorView == null ? getWidth() / 2 : anchorView.getWidth() / 2);
        int anchorTop = anchor[1] - here[1];
        int anchorBottom = anchorTop + (anchorView == null ? 0 : anchorView.getHeight());
        // True when the anchor's midpoint is in the upper half: with a height of 1000, an anchor
        // from 600 to 700 sums to 1300, so the bubble goes above.
        bubble.below = anchorTop + anchorBottom <= getHeight();
        int arrowH = config.arrowHeight;
        // The padding keeps the content off the rounded corners and leaves a band of arrowHeight
        // on the side facing the anchor, where onDraw draws the arrow.
        bubble.setPadding(config.cornerRadius, config.cornerRadius + (bubble.below ? arrowH : 0),
                config.cornerRadius, config.cornerRadius + (bubble.below ? 0 : arrowH));
        // The width is at most the layer's width, or 1 before layout, and the height is free, so w
        // and h are known before placing.
        bubble.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int w = bubble.getMeasuredWidth();
        int h = bubble.getMeasuredHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the anchor plus offsetX, then kept inside the layer; a bubble wider than the
        // layer starts at 0. With width 1080, w 400 and anchorX 1000, the 800 is cut to 680.
        lp.leftMargin = Math.max(0, Math.min(anchorX - w / 2 + config.offsetX, getWidth() - w));
        lp.topMargin = bubble.below ? anchorBottom + config.offsetY : anchorTop - h - config.offsetY;
        // Relative to the bubble's left edge: 320 in that example.
        bubble.arrowX = anchorX - lp.leftMargin;
        addView(bubble, lp);
    }

    public void dismiss() {
        if (bubble != null) {
            // Detaches the content so a later show can give it to a new Bubble, because a view may
            // have only one parent.
            bubble.removeAllViews();
            removeView(bubble);
            bubble = null;
        }
        setOnClickListener(null);
        // setOnClickListener(null) leaves the layer clickable, so this call is what lets touches
        // pass through again.
        setClickable(false);
    }

    /** The box and its arrow, drawn behind the content. */
    private static class Bubble extends FrameLayout {
        private final BubbleConfig config;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        boolean below;
        int arrowX;

        Bubble(Context context, BubbleConfig config) {
            super(context);
            this.config = config;
            paint.setColor(config.color);
            // FrameLayout skips onDraw unless this is cleared.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            int a = config.arrowHeight;
            float r = config.cornerRadius;
            canvas.drawRoundRect(new RectF(0, below ? a : 0, w, below ? h : h - a), r, r, paint);
            // Keeps the arrow off the rounded corners: with w 400, r 16 and an arrow width of 20,
            // x can range from 26 to 374.
            float x = Math.max(r + config.arrowWidth / 2f, Math.min(arrowX, w - r - config.arrowWidth / 2f));
            path.reset();
            path.moveTo(x - config.arrowWidth / 2f, below ? a : h - a);
            // The tip sits on the outer edge that faces the anchor, and the base sits on the box's
            // edge.
            path.lineTo(x, below ? 0 : h);
            path.lineTo(x + config.arrowWidth / 2f, below ? a : h - a);
            path.close();
            canvas.drawPath(path, paint);
            super.onDraw(canvas);
        }
    }
}
