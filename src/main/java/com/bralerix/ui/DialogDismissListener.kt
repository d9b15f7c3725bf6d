package com.bralerix.ui

/** Told when a dialog has been dismissed. */
interface DialogDismissListener {
    fun onDialogDismiss()
}
