package util.index

/**
 * Maps a position of a looped list, which has one extra item at each end,
 * to the index of its data item.
 */
fun cycleIndex(looped: Boolean, index: Int, mDataListSize: Int): Int {
    if (!looped) {
        return index
    }
    // With 3 data items, positions 0 to 4 map to 2, 0, 1, 2, 0.
    return when (index) {
        0 -> mDataListSize - 1
        mDataListSize + 1 -> 0
        else -> index - 1
    }
}
