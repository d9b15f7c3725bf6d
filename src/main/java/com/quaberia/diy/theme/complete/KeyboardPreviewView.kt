package com.quaberia.diy.theme.complete

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bralerix.model.CustomTheme2
import com.quaberia.diy.theme.res.effect.ButtonEffectItem

/**
 * Picture of a DIY keyboard theme: the theme's background image under three rows of letter keys
 * drawn in the theme's text colour. viewBitmap renders it for saving as the theme preview.
 */
class KeyboardPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val background = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val keys = mutableListOf<TextView>()
    private var type = 0

    init {
        addView(background, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (row in ROWS) {
            val line = LinearLayout(context)
            row.forEach { ch ->
                val key = TextView(context).apply {
                    text = ch.toString()
                    gravity = Gravity.CENTER
                    textSize = 18f
                }
                keys += key
                line.addView(key, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            }
            rows.addView(line, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        addView(rows, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** 1 shows the keys upper case (a saved-theme preview); other values lower case. */
    fun setType(type: Int) {
        this.type = type
        keys.forEach { it.isAllCaps = type == 1 }
    }

    fun setKbBackground(bitmap: Bitmap?) {
        background.setImageBitmap(bitmap)
    }

    fun setKbTextColor(theme: CustomTheme2) {
        keys.forEach { it.setTextColor(theme.textColor) }
    }

    fun setKbTextFont(theme: CustomTheme2) {
        val face = if (theme.hasDefaultFontStyle()) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
        keys.forEach { it.typeface = face }
    }

    /**
     * Key backgrounds: none for the flat style, else a white plate whose alpha is a third of the
     * theme's border opacity (so the text stays readable).
     */
    fun setKeyBorderStyle(theme: CustomTheme2) {
        val plate = if (theme.keyBorderStyle == 0) 0 else
            ((theme.keyBorderOpacity.coerceIn(0, 255) / 3) shl 24) or 0x00FFFFFF
        keys.forEach { it.setBackgroundColor(plate) }
    }

    /** Key text padding follows the font size of the theme. */
    fun setKbTextMargin(theme: CustomTheme2) {
        val pad = (2 * theme.fontSize * resources.displayMetrics.density).toInt()
        keys.forEach { it.setPadding(pad, pad, pad, pad) }
    }

    private var buttonEffect: ButtonEffectItem? = null

    /** The key-press effect; a pressed key flashes while one other than "NotEffect" is set. */
    fun setKbButtonEffect(item: ButtonEffectItem?) {
        buttonEffect = item
        val flash = item != null && item.type != 0
        keys.forEach { key ->
            key.setOnTouchListener(if (!flash) null else OnTouchListener { v, e ->
                v.alpha = if (e.actionMasked == android.view.MotionEvent.ACTION_DOWN) 0.5f else 1f
                true
            })
        }
    }

    fun setCurrentButtonEffect(item: ButtonEffectItem?) = setKbButtonEffect(item)

    fun refreshTheme(theme: CustomTheme2) {
        if (theme.backgroundColor != -1) setBackgroundColor(theme.backgroundColor)
        setKbTextColor(theme)
        setKbTextFont(theme)
    }

    val viewBitmap: Bitmap?
        get() {
            if (width <= 0 || height <= 0) return null
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            return bitmap
        }

    private companion object {
        val ROWS = listOf("qwertyuiop", "asdfghjkl", "zxcvbnm")
    }
}
