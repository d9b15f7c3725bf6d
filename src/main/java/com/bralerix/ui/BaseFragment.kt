package com.bralerix.ui

import androidx.fragment.app.Fragment

/**
 * Tells subclasses when the user can see them: resumed, not hidden, and inside a parent that is
 * visible too. Tabs switched by show/hide and pager pages that are not current count as not
 * visible.
 */
abstract class BaseFragment : Fragment() {
    private var userVisible = false

    override fun onResume() {
        super.onResume()
        updateUserVisible()
    }

    override fun onPause() {
        super.onPause()
        updateUserVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateUserVisible()
    }

    /** Called on each change, first with true when the fragment is first shown. */
    open fun onUserVisibleChanged(visible: Boolean) {
    }

    private fun updateUserVisible() {
        val parentVisible = (parentFragment as? BaseFragment)?.userVisible ?: true
        val visible = isResumed && !isHidden && parentVisible
        if (visible != userVisible) {
            userVisible = visible
            onUserVisibleChanged(visible)
        }
        if (isAdded) {
            childFragmentManager.fragments.forEach { (it as? BaseFragment)?.updateUserVisible() }
        }
    }
}
