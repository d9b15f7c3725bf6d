package com.kk.widget.manager

import android.content.res.Resources
import com.kk.widget.model.WidgetSize

/**
 * The pixel size a widget picture is drawn at: 2x2 cells for SMALL, 4x2 for MEDIUM, 4x4 for LARGE,
 * with a cell taken as 85 dp square.
 */
object BitmapSizes {
    private const val CELL_DP = 85

    /** Width to height in pixels. */
    fun bitmapSize(size: WidgetSize): Pair<Int, Int> {
        val cell = (CELL_DP * Resources.getSystem().displayMetrics.density).toInt()
        return when (size) {
            WidgetSize.SMALL -> Pair(2 * cell, 2 * cell)
            WidgetSize.MEDIUM -> Pair(4 * cell, 2 * cell)
            WidgetSize.LARGE -> Pair(4 * cell, 4 * cell)
        }
    }
}
