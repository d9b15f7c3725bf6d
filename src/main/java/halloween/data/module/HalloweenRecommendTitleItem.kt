package halloween.data.module

import androidx.annotation.StringRes

/** The title row over the recommended themes, with the text of its "more" action. */
data class HalloweenRecommendTitleItem(
    val title: String,
    @StringRes val actionText: Int
)
