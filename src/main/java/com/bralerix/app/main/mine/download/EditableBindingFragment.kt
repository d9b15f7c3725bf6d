package com.bralerix.app.main.mine.download

import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBinding
import base.BindingFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * A Mine page whose list has an edit mode: the host turns it on with toEditStatus and ends it
 * with confirmEdit. A delete asks first; onConfirm runs only when the user agrees.
 */
abstract class EditableBindingFragment<Binding : ViewBinding> : BindingFragment<Binding>() {

    /** The host's edit mode, once the host hands it over. */
    protected var editManager: EditManager? = null
        private set

    open fun attachEditManager(manager: EditManager) {
        editManager = manager
    }

    abstract fun toEditStatus()

    abstract fun confirmEdit()

    protected fun confirmDelete(onConfirm: () -> Unit) {
        val context = context ?: return
        AlertDialog.Builder(context)
            .setMessage(R.string.mine_delete_confirm_message)
            .setNegativeButton(R.string.mine_delete_cancel, null)
            .setPositiveButton(R.string.mine_delete_confirm) { _, _ -> onConfirm.invoke() }
            .show()
    }
}
