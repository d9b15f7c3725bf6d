/*
 * The same guard as the bottom-sheet variant, for a plain DialogFragment: show returns early once
 * the manager's state is saved, and any exception from show or dismiss is swallowed.
 */
package base

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 继承此类的dialog，在activity进入后台时，dismiss不会报异常了。
 */
open class AllowingStateLossDialogFragment : DialogFragment() {
    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        if (manager.isStateSaved) {
            return
        }
        try {
            show(manager, tag)
        } catch (ignored: Exception) {
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ignored: Exception) {
        }
    }

    fun isDialogShowing(): Boolean {
        // False when no dialog exists yet or it has been released.
        return dialog?.isShowing ?: false
    }
}
