package com.kk.widget.manager

import com.kk.widget.model.WidgetSize

/**
 * The size previews of one widget are listed small, medium, large; a position outside them is
 * shown small.
 */
object WidgetSizeManager {

    fun getSizeAt(position: Int): WidgetSize {
        return WidgetSize.values().getOrNull(position) ?: WidgetSize.SMALL
    }

    fun sizeAt(position: Int): WidgetSize = getSizeAt(position)

    /** Width to height in pixels that a widget picture of [size] is drawn at. */
    fun sizeInPixels(size: WidgetSize): Pair<Int, Int> = BitmapSizes.bitmapSize(size)
}
