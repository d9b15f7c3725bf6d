package britenix

import app.track.ResourceType

/**
 * Britenix type
 */
enum class BritenixType(val value: Int, val defaultName: String) {
    BRITENIX(1, "Britenix"),
    TEXT_ART(2, "TalleTor"),
    QUOTE(3, "Quote");

    companion object {
        /**
         * Returns null when no entry has this value.
         */
        fun fromValue(value: Int) = values().find { it.value == value }
        /**
         * A null or unknown value yields an empty string; newStyle only changes the TEXT_ART
         * result.
         */
        fun getTypeName2(value: Int?, newStyle: Boolean = false) = when (value) {
            BRITENIX.value -> ResourceType.BRITENIX.typeName
            TEXT_ART.value -> (if (newStyle) ResourceType.TEXT_ART_NEW else ResourceType.TEXT_ART).typeName
            QUOTE.value -> ResourceType.QUOTE.typeName
            else -> ""
        }
    }
}
