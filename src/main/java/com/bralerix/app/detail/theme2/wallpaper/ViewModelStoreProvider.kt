/*
 * Hands the fragment's host activity's ViewModelStore to lazy view-model creation, so view models
 * live in activity scope.
 */
package com.bralerix.app.detail.theme2.wallpaper

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
