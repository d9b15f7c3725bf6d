/*
 * Data class pairing nullable packName and source strings, with value equality and copy.
 */
package app.theme

data class ThemeApplyPreviewState(
    val packName: String?,
    val source: String?
)
