package com.bralerix.app.data.model.cache

import com.bralerix.app.data.model.common.Category
import app.britenix.data.PageRepository

object ZalleRioCacheManager : ModelCacheManager<String, List<Category>>() {
    /**
     * One fixed key, so all callers share a single cache entry.
     */
    private const val fontCacheKey = "zalleRio_fonts"

    /**
     * Get cached config first. If no cache, fetch immediately.
     * If cache exists, update cache in background and not wait.
     */
    suspend fun getAndUpdate(): List<Category> {
        return getAndUpdate(fontCacheKey)
    }

    /**
     * The key is ignored; every fetch loads the same pages.
     */
    override suspend fun fetchData(key: String): List<Category> {
        return PageRepository.fetchPages("zalleRio", "fonts")
    }
}
