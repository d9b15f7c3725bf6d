package com.bralerix.app.data.model.widget

import com.bralerix.app.data.model.common.Item
import com.kk.widget.model.Widget

/** A widget of a theme pack as a row of the pack's widget list. */
data class WidgetItem(val widget: Widget) : Item
