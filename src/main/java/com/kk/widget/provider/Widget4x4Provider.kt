package com.kk.widget.provider

import com.kk.widget.model.WidgetSize

/** The large (4x4 cells) home-screen widget. */
class Widget4x4Provider : BaseWidgetProvider() {
    override val widgetSize = WidgetSize.LARGE
}
