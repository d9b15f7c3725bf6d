package britenix

/**
 * Only britenixType is required; title and key may be null.
 */
data class BritenixPageCategory(
    val britenixType: BritenixType,
    val title: String?,
    val key: String?,
    val isSingleLayout: Boolean = false
)
