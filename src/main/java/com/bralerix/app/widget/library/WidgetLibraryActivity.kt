package com.bralerix.app.widget.library

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import base.BasicActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * "My widgets" opened from a placed home-screen widget (WidgetManager.intentFactory): the
 * library pages with the tapped widget's appWidgetId, widgetSize and source extras, so that a
 * widget picked on that size's page takes its place.
 */
class WidgetLibraryActivity : BasicActivity() {

    companion object {
        fun newIntent(context: Context, extras: Bundle): Intent =
            Intent(context, WidgetLibraryActivity::class.java).putExtras(extras)
    }

    override fun getPageName(): String = "widget_library"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.widget_library_container }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, WidgetLibraryPagerFragment())
                .commit()
        }
    }
}
