package com.kk.widget.provider

import com.kk.widget.model.WidgetSize

/** The small (2x2 cells) home-screen widget. */
class Widget2x2Provider : BaseWidgetProvider() {
    override val widgetSize = WidgetSize.SMALL
}
