package com.bralerix.ui.dialog.setup

import android.os.Bundle

/** The arguments a keyboard setup screen is opened with, naming what asked for the setup. */
object SetupDialogArgs {
    const val KEY_SOURCE = "source"
    const val KEY_THEME_NAME = "theme_name"
    const val KEY_THEME_PACKAGE = "theme_package"

    fun createBundle(source: String?, themeName: String?, themePackage: String?): Bundle = Bundle().apply {
        putString(KEY_SOURCE, source)
        putString(KEY_THEME_NAME, themeName)
        putString(KEY_THEME_PACKAGE, themePackage)
    }
}
