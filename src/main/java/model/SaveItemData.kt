package model

/**
 * One picture to save to the photos: its url and how its file is named (0 an avatar, 2 a
 * highlight cover numbered by its position).
 */
data class SaveItemData(val index: Int, val url: String) {
    /** The same number under the name the highlight saving reads. */
    val type: Int get() = index
}
