package referrer

/** Install-referrer parameters appended to a theme app's store link, one per entry point. */
object ReferrerParams {
    const val BASE = "&referrer=utm_source%3Dkeyboard_theme_store"
    const val DetailPop = "$BASE%26utm_medium%3Ddetail_pop"
    const val MoreTheme = "$BASE%26utm_medium%3Dmore_theme"
    const val InAppSearch = "$BASE%26utm_medium%3Dinappsearch"
    const val InAppSearchGuessYouLike = "$BASE%26utm_medium%3Dinappsearch_guess_you_like"
}
