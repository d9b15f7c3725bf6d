// Stand-in for the keyboard engine's keyboard view: draws the keys as a plain grid and reports
// touches to its KeyboardActionListener. Shift and the letter/symbol switch are kept here, as the
// engine's keyboard switcher would.
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bralerix.app.sticker.SelectedFontHolder;
import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.KeyDetector;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.KeyboardActionListener;
import com.bralerix.inputmethod.keyboard.KeyboardSet;

import zi.InputEvent;

public class KeyboardView extends View {
    private final KeyDetector keyDetector = new KeyDetector();
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float labelSize;
    private final RectF rect = new RectF();
    private KeyboardSet keyboardSet;
    private Keyboard keyboard;
    private KeyboardActionListener listener;
    private Key pressed;
    private boolean longPressed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable longPress = () -> {
        if (pressed == null || listener == null) return;
        longPressed = true;
        listener.onKeyPress(pressed.code, pressed, 0, true);
    };

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEC, 0xEF, 0xF1));
        keyPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        labelSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setKeyboardSet(KeyboardSet set) {
        keyboardSet = set;
        setKeyboard(set == null ? null : set.getKeyboard(false));
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
        keyDetector.setKeyboard(keyboard);
        requestLayout();
        invalidate();
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        this.listener = listener;
    }

    public KeyDetector getKeyDetector() {
        return keyDetector;
    }

    public int mapX(int x) {
        return x < 0 ? x : x - getPaddingLeft();
    }

    public int mapY(int y) {
        return y < 0 ? y : y - getPaddingTop();
    }

    public boolean isHidden() {
        return getVisibility() != VISIBLE;
    }

    public void refreshKeys() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = keyboard == null ? 0 : keyboard.params.height;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keyboard == null) return;
        float inset = getResources().getDisplayMetrics().density * 3;
        // Labels are written in the own font chosen on the keyboard (the system font when none).
        textPaint.setTypeface(SelectedFontHolder.getTypeface());
        for (Key k : keyboard.getKeys()) {
            rect.set(k.x + inset + getPaddingLeft(), k.y + inset + getPaddingTop(),
                    k.x + k.width - inset + getPaddingLeft(), k.y + k.height - inset + getPaddingTop());
            canvas.drawRoundRect(rect, inset, inset, keyPaint);
            String label = k.isLetter() && keyboard.isShifted() ? k.label.toUpperCase() : k.label;
            // A label wider than its key (the space bar's language name, "?123") is drawn smaller.
            textPaint.setTextSize(labelSize);
            float room = rect.width() - 2 * inset;
            float labelWidth = textPaint.measureText(label);
            if (labelWidth > room) textPaint.setTextSize(labelSize * room / labelWidth);
            canvas.drawText(label, rect.centerX(), rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (keyboard == null || listener == null) return false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = keyDetector.detect(mapX(x), mapY(y));
                longPressed = false;
                if (pressed != null) {
                    listener.onKeyPress(pressed.code, pressed, 0, false);
                    handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPress);
                // A long-pressed key has done its long-press action and types nothing.
                if (pressed != null && !longPressed) type(pressed, x, y);
                pressed = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                pressed = null;
                return true;
            default:
                return true;
        }
    }

    /** Sends the key's input and its release; letters come shifted once after the shift key. */
    private void type(Key key, int x, int y) {
        int code = key.code;
        if (code == Key.CODE_SHIFT) {
            keyboard.setShifted(!keyboard.isShifted());
            invalidate();
        } else if (code == Key.CODE_SWITCH_ALPHA_SYMBOL && keyboardSet != null) {
            setKeyboard(keyboardSet.getKeyboard(!keyboard.symbols));
        }
        if (key.isLetter() && keyboard.isShifted()) {
            code = Character.toUpperCase(code);
            keyboard.setShifted(false);
            invalidate();
        }
        listener.onCodeInput2(InputEvent.create(code, 0, key.text, x, y, false));
        listener.onKeyRelease(key.code, false);
    }
}
