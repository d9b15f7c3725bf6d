package com.bralerix.zallerio.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.track.TrackReporter
import checker.NetworkChecker
import com.bralerix.app.track.TrackSpec
import com.bralerix.modularization.ZalleRio
import com.bralerix.zallerio.model.ZalleRioResouce
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The letters of a cool font on its detail page, laid out as the rows of a keyboard, each key
 * showing its letter in the font; a tap on any key acts for the font (download, unlock or apply).
 * A page that sets an input listener also gets a try-typing box above the keys.
 */
class ZalleRio1Layout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface OnTextChangeListener {
        fun onTextChange()
    }

    val inputEdit: EditText = EditText(context).apply {
        setHint(R.string.zallerio_content_try_hint)
        visibility = View.GONE
        isFocusableInTouchMode = true
    }

    /** True once the first tap on the try-typing box has been reported. */
    var isReportClick = false
        private set

    private var keyClickListener: (() -> Unit)? = null
    private var textChangeListener: OnTextChangeListener? = null
    private val keys = ArrayList<Pair<TextView, String>>()
    private var resource: ZalleRioResouce? = null

    init {
        orientation = VERTICAL
        addView(inputEdit, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                textChangeListener?.onTextChange()
            }
        })
        for (row in ROWS) {
            val line = LinearLayout(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
            for (c in row) {
                val key = TextView(context).apply {
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    setPadding(0, 12, 0, 12)
                    setOnClickListener { keyClickListener?.invoke() }
                }
                keys += key to c.toString()
                line.addView(key, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            // Shorter rows keep the keys the width of the top row's.
            line.weightSum = ROWS[0].length.toFloat()
            addView(line, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        updateZalleRio(null)
    }

    fun setOnKeyClickListener(listener: () -> Unit) {
        keyClickListener = listener
    }

    /** Shows the try-typing box; a tap on it calls [listener]. */
    fun setOnInputClickListener(listener: () -> Unit) {
        inputEdit.visibility = View.VISIBLE
        inputEdit.setOnClickListener { listener() }
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener?) {
        textChangeListener = listener
    }

    /** Writes every key in [font] (plain letters for null). */
    fun updateZalleRio(font: ZalleRioResouce?) {
        resource = font
        val upper = font == null || font.isSupportUpperCase || !font.isSupportLowCase
        for ((view, letter) in keys) {
            val text = if (upper) letter else letter.lowercase()
            view.text = ZalleRio.getInstance().getZalleRioString(text, font)
        }
    }

    fun setResource(font: ZalleRioResouce?) = updateZalleRio(font)

    fun bindResource(font: ZalleRioResouce?) = updateZalleRio(font)

    /** Reports the first tap on the try-typing box, with whether the keyboard still needs setting up. */
    fun reportClickInput(needSetup: Boolean, spec: TrackSpec) {
        isReportClick = true
        spec.putExtra("need_setup", needSetup)
        TrackReporter.report("rs_preview_page", "input_click", spec)
    }

    /** Focuses the try-typing box and raises the soft keyboard once the view is laid out. */
    fun postShowKeyBoard() {
        inputEdit.requestFocus()
        post { NetworkChecker.showKeyboard(context, inputEdit) }
    }

    private companion object {
        val ROWS = arrayOf("QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM")
    }
}
