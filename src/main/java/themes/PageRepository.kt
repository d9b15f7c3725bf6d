package themes

import com.bralerix.request.RequestManager
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import kotlinx.coroutines.CancellationException

/**
 * Keyboard themes recommended after a festival greeting: the server's theme section
 * "festival_recommend", paged over its items.
 */
object PageRepository {
    private const val SECTION = "festival_recommend"
    private const val PAGE_SIZE = 20

    /** (section title, themes from offset); an empty list when none are left or the call fails. */
    suspend fun fetchPage(offset: Int): Pair<String, List<Theme>> {
        val data = try {
            RequestManager.getInstance().apiService.getThemeCategoryResources(SECTION, offset, PAGE_SIZE)
                .takeIf { it.errorCode == 0 }?.data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        val section = data?.sections?.firstOrNull()
        val themes = section?.items.orEmpty().mapNotNull { item ->
            val content = item.themeContent ?: return@mapNotNull null
            Theme().apply {
                key = content.key ?: item.key
                name = content.name ?: item.title
                preview = content.previewImg ?: item.thumbUrl
                pkg_name = content.pkgName
                download_url = content.zipUrl
            }
        }
        return Pair(section?.title ?: data?.title ?: "", themes)
    }
}
