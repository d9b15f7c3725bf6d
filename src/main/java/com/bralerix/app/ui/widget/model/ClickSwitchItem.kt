package com.bralerix.app.ui.widget.model

import com.kk.widget.model.WidgetSize

/** The picture cycle of one size of a click-change widget: index is the next picture to show. */
data class ClickSwitchItem(
    val id: Int,
    val widgetSize: WidgetSize,
    var index: Int
)
