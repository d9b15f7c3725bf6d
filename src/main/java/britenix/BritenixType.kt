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

        /** The same names under the forms the list and tab screens call. */
        fun getTypeName(value: Int?, newStyle: Boolean = false) = getTypeName2(value, newStyle)

        fun getTypeName2Report(value: Int?, newStyle: Boolean = false) = getTypeName2(value, newStyle)

        /** A single-layout text art tab is the new text art style. */
        fun getResType(value: Int?, isSingleLayout: Boolean) = getTypeName2(value, isSingleLayout)
    }
}
