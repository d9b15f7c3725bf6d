/*
 * A bottom-sheet dialog fragment whose show and dismiss swallow exceptions, so calls made after
 * the host has saved its state do nothing instead of crashing.
 */
package base

import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 继承此类的dialog，在activity进入后台时，dismiss不会报异常了。
 */
open class AllowingStateLossBottomDialogFragment : BottomSheetDialogFragment() {
    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        // A fragment transaction committed after state save throws, so showing is skipped.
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
        return dialog?.isShowing ?: false
    }
}
