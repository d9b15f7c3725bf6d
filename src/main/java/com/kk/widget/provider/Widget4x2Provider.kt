package com.kk.widget.provider

import com.kk.widget.model.WidgetSize

/** The medium (4x2 cells) home-screen widget. */
class Widget4x2Provider : BaseWidgetProvider() {
    override val widgetSize = WidgetSize.MEDIUM
}
