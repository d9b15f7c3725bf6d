package com.bralerix.inputmethod.keyboard.emoji.floatingemoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import app.floating.FloatingManager;

/**
 * The floating emoji burst over the keyboard: each emoji added rises from where it is held,
 * drifting sideways, growing and fading, and is removed when its flight ends. Once the finger
 * lifts (onActionUp), the last flight to end closes the burst through FloatingManager.
 */
public class FloatingEmojiLayout extends FrameLayout {
    private static final long FLIGHT_MS = 1200;
    private static final int MAX_FLYING = 30;
    private final Random random = new Random();
    private boolean showing;
    private boolean released;

    public FloatingEmojiLayout(Context context) {
        super(context);
    }

    public boolean isShowing() {
        return showing;
    }

    /** A copy of the held view takes off from the held view's place. */
    public void addEmoji(View source) {
        View emoji = source == null || getChildCount() >= MAX_FLYING ? null : copyOf(source);
        if (emoji == null) return;
        showing = true;
        released = false;
        int[] from = new int[2];
        int[] here = new int[2];
        source.getLocationInWindow(from);
        getLocationInWindow(here);
        addView(emoji, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        emoji.setTranslationX(from[0] - here[0]);
        emoji.setTranslationY(from[1] - here[1]);
        float density = getResources().getDisplayMetrics().density;
        float rise = Math.max(getHeight(), 200 * density) * (0.6f + 0.4f * random.nextFloat());
        float drift = (random.nextFloat() * 2 - 1) * 40 * density;
        emoji.animate().translationYBy(-rise).translationXBy(drift).scaleX(1.6f).scaleY(1.6f).alpha(0f)
                .setDuration(FLIGHT_MS).withEndAction(() -> land(emoji));
    }

    private View copyOf(View source) {
        if (source instanceof TextView) {
            TextView text = new TextView(getContext());
            text.setText(((TextView) source).getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) source).getTextSize());
            text.setPadding(source.getPaddingLeft(), source.getPaddingTop(), source.getPaddingRight(), source.getPaddingBottom());
            return text;
        }
        if (source.getWidth() <= 0 || source.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        source.draw(new Canvas(bitmap));
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(bitmap);
        return image;
    }

    private void land(View emoji) {
        removeView(emoji);
        if (released && getChildCount() == 0) finish();
    }

    /** The finger lifted: no more emoji come, and the burst ends with the last flight. */
    public void onActionUp() {
        released = true;
        if (getChildCount() == 0) finish();
    }

    private void finish() {
        showing = false;
        released = false;
        FloatingManager.getInstance().setVisible(false);
    }

    /** Drops the flights at once. */
    public void dismiss() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
        showing = false;
        released = false;
    }
}
