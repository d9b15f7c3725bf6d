package com.bralerix.mix.list

import android.view.View

interface OnMixClickListener {
    fun onItemClick(child: Any, position: Int, type: Int)

    fun onMoreClick(category: Int)

    /**
     * subCategory defaults to null, so callers may pass only category.
     */
    fun switchMainTab(category: Int, subCategory: Int? = null)

    fun onViewClick(view: View)

    /** A row clicked as a whole: the same as onViewClick. */
    fun onItemClick(view: View) = onViewClick(view)
}
