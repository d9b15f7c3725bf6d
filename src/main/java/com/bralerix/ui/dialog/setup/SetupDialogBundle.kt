package com.bralerix.ui.dialog.setup

import android.os.Bundle

/** Builds the keyboard setup screen's arguments (see [SetupDialogArgs]) for the source that asks. */
object SetupDialogBundle {
    fun create(source: String?, themeName: String?, themePackage: String?): Bundle =
        SetupDialogArgs.createBundle(source, themeName, themePackage)
}
