package halloween.ui.recommend

/** Pages of keyboard themes recommended on the festival pages, as display rows. */
object RecommendLoader {
    /** (title, rows from offset), or null when the page could not be loaded. */
    suspend fun load(offset: Int): Pair<String?, List<Any>>? {
        val (title, themes) = themes.PageRepository.fetchPage(offset)
        if (themes.isEmpty()) return null
        return Pair(title.ifEmpty { null }, themes)
    }
}
