package listener

/** Told which item of a list was clicked. */
interface ItemClickListener<T> {
    fun onItemClick(item: T)
}
