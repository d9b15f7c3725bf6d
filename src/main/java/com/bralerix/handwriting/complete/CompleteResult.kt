/*
 * Holds one font's display data: a name plus character items split into lowercase, uppercase and
 * special lists, with one shared empty instance for failed loads. Equality, hashing and toString
 * cover the name and the three lists but not defaultName, so two results differing only in that
 * flag compare equal.
 */
package com.bralerix.handwriting.complete

import com.bralerix.handwriting.model.CharacterItem

class CompleteResult(
    val name: String,
    val lowerList: List<CharacterItem>,
    val uppercaseList: List<CharacterItem>,
    val specialList: List<CharacterItem>
) {
    companion object {
        /**
         * Every call to getEmpty returns this same object, so changing its defaultName changes it
         * for all holders.
         */
        private val EMPTY = CompleteResult(
            "",
            emptyList<CharacterItem>(),
            emptyList<CharacterItem>(),
            emptyList<CharacterItem>()
        )

        fun getEmpty(): CompleteResult {
            return EMPTY
        }
    }

    /**
     * Set after construction; true means the name was generated rather than saved.
     */
    var defaultName = true

    /**
     * True if any of the four parts is empty; the EMPTY instance is therefore always incomplete.
     */
    fun isIncomplete(): Boolean {
        return name.isEmpty() || lowerList.isEmpty() || uppercaseList.isEmpty() || specialList.isEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompleteResult) return false

        if (name != other.name) return false
        if (lowerList != other.lowerList) return false
        if (uppercaseList != other.uppercaseList) return false
        if (specialList != other.specialList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + lowerList.hashCode()
        result = 31 * result + uppercaseList.hashCode()
        result = 31 * result + specialList.hashCode()
        return result
    }

    override fun toString(): String {
        return "CompleteResult(name=$name, lowerList=$lowerList, uppercaseList=$uppercaseList, specialList=$specialList)"
    }
}
