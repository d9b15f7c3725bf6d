package com.quaberia.diy.zallerio.create

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaberia.diy.zallerio.model.create.ZalleRioDoneItem

/**
 * Live preview of the cool font being made: one cell per character of the current part, showing
 * the styled text chosen for it, or the plain character until one is chosen.
 */
class ZalleRioPreviewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val cells = LinkedHashMap<String, TextView>()
    private var partType = 0

    init {
        addView(row)
    }

    /** The part being made (0 lower case, 1 upper case, other values digits and symbols). */
    fun setPartType(type: Int) {
        partType = type
        cells.forEach { (key, cell) -> if (cell.tag == null) cell.text = plain(key) }
    }

    fun setItems(items: List<ZalleRioDoneItem>) {
        row.removeAllViews()
        cells.clear()
        items.forEach { item ->
            val key = item.indicatorText ?: return@forEach
            val cell = TextView(context).apply {
                text = plain(key)
                textSize = 22f
                val pad = (6 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
            }
            cells[key] = cell
            row.addView(cell)
        }
    }

    fun setPreviewText(key: String, text: String?) {
        val cell = cells[key] ?: return
        cell.tag = if (text.isNullOrEmpty()) null else text
        cell.text = if (text.isNullOrEmpty()) plain(key) else text
    }

    private fun plain(key: String) = if (partType == 1) key.uppercase() else key
}
