package com.bralerix.handwriting.model.path

import com.bralerix.handwriting.model.CompleteCharacterCount

/** True when there is no font or it has no drawn character yet. */
fun FontInfo?.getHasEmpty(): Boolean = this?.fonts.isNullOrEmpty()

/** The drawn characters counted by part: lower case, upper case, digits and the rest. */
fun FontInfo?.getCharacterCompleteCount(): CompleteCharacterCount {
    val keys = this?.fonts.orEmpty().filter { it.isNotEmpty() }.map { it.key[0] }
    return CompleteCharacterCount(
        keys.count { it in 'a'..'z' },
        keys.count { it in 'A'..'Z' },
        keys.count { it in '0'..'9' },
        keys.count { it !in 'a'..'z' && it !in 'A'..'Z' && it !in '0'..'9' }
    )
}
