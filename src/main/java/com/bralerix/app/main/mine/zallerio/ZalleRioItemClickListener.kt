package com.bralerix.app.main.mine.zallerio

/** Clicks on the rows of "my cool fonts". */
interface ZalleRioItemClickListener {
    fun onAdd()
    fun onDelete(item: ZalleRioItem)
    fun onEdit(item: ZalleRioItem)
}
