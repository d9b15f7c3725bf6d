package com.bralerix.app.main

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import zf.NavigationListener

/**
 * Bottom navigation of the main screen. Each item carries the tab index MainActivity switches to
 * (0 fonts, 1 keyboards, 2 themes, 3 DIY, 5 highlights); a tap reports it to the listener, and
 * selectTab marks the matching item. An index without an item (4, Mine) leaves the marks as they are.
 */
class MainNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val items = listOf(
        0 to R.string.bind_nav_fonts,
        1 to R.string.bind_nav_keyboards,
        2 to R.string.bind_nav_themes,
        3 to R.string.bind_nav_diy,
        5 to R.string.bind_nav_highlights,
    ).map { (tab, title) ->
        TextView(context).apply {
            setText(title)
            gravity = Gravity.CENTER
            tag = tab
            setOnClickListener { listener?.onNavigationItemSelected(tab) }
        }
    }

    private var listener: NavigationListener? = null

    init {
        orientation = HORIZONTAL
        setBackgroundColor(0xFFFFFFFF.toInt())
        items.forEach { addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
        selectTab(0)
    }

    fun setOnNavigationListener(listener: NavigationListener?) {
        this.listener = listener
    }

    fun selectTab(tab: Int) {
        if (items.none { it.tag == tab }) return
        items.forEach {
            val selected = it.tag == tab
            it.isSelected = selected
            it.setTextColor(if (selected) 0xFF5B4BDB.toInt() else 0xFF888888.toInt())
        }
    }
}
