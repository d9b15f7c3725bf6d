package com.bralerix.handwriting.editor

/**
 * Clicks on the rows of a DIY font's part list; [index] is the part (0 lower case, 1 upper case):
 * add a part not made yet, or edit one that is.
 */
interface FontItemClickListener {
    fun onAdd(index: Int)

    fun onEdit(index: Int)
}
