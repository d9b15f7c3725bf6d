/*
 * Fetches page titles in a single request of at most 100 and flattens every section's items into
 * one list. Null sections or null items count as empty.
 */
package repository

import com.bralerix.app.data.model.common.PageItem
import com.bralerix.request.RequestManager
import java.io.IOException

/**
 * The pages (tabs) of a page group, from /page/title/{key}. A failed request throws.
 */
object PageItemRepository {
    private const val PAGE_SIZE = 100

    suspend fun getPageItems(key: String, offset: Int): List<PageItem> {
        val result = RequestManager.getInstance().apiService.getPageTitles(key, offset, PAGE_SIZE)
        val data = result.data
        // Either a nonzero code or a missing body fails, and the exception carries both the code
        // and the message.
        if (result.errorCode != 0 || data == null) {
            throw IOException("page titles $key: ${result.errorCode} ${result.errorMsg}")
        }
        return data.sections.orEmpty().flatMap { it.items.orEmpty() }
    }
}
