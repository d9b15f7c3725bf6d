package com.bralerix.handwriting.model

import com.bralerix.app.track.TrackSpec

/**
 * How many characters of each part a DIY font has done: lower case letters, upper case letters,
 * numbers and special characters.
 */
data class CompleteCharacterCount(
    val lowerCount: Int,
    val upperCount: Int,
    val numberCount: Int,
    val specialCount: Int
) {
    /** Puts the four counts into [spec] as its per-character extras. */
    fun addToTrack(spec: TrackSpec) {
        spec.putExtra("lowercase_letter", lowerCount.toString())
        spec.putExtra("uppercase_letter", upperCount.toString())
        spec.putExtra("number", numberCount.toString())
        spec.putExtra("special_characters", specialCount.toString())
    }
}
