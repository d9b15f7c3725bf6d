/*
 * Fragment versions of the activity helpers: run a block only while the fragment is added and at
 * least STARTED, and show toasts through its host activity's application context, doing nothing
 * when detached.
 */
package app.core.log

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

fun Fragment.runIfFragmentActive(black: () -> Unit) {
    if (!isAdded) return

    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return

    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        black()
    }
}

fun Fragment.showToastRes(resId: Int, importance: Int = Toast.LENGTH_SHORT) {
    activity?.apply {
        Toast.makeText(applicationContext, resId, importance).show()
    }
}

fun Fragment.showToastText(text: CharSequence, importance: Int = Toast.LENGTH_SHORT) {
    activity?.apply {
        Toast.makeText(applicationContext, text, importance).show()
    }
}
