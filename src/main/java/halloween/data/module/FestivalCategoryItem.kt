package halloween.data.module

import androidx.annotation.Keep

/** A tab of the festival panel: its title, the language of its greetings and the greetings. */
@Keep
data class FestivalCategoryItem(
    val title: String,
    val lan: String,
    val list: List<FestivalItem>
)
