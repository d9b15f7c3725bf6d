package com.kk.widget.model

/** A click-change widget shows the next picture of its size on every tap. */
fun Widget.isClickChange(): Boolean = type == WidgetType.CLICK_CHANGE
