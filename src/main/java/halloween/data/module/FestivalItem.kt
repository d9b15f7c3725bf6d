package halloween.data.module

import androidx.annotation.Keep

/**
 * One festival greeting as the server lists it: a text the keyboard can type. lockType 0 is free,
 * anything else needs an unlock (rewarded ad or subscription). category is the title of the
 * section it came from.
 */
@Keep
data class FestivalItem(
    val key: String = "",
    val content: String = "",
    val category: String = "",
    val lockType: Int = 0
)
