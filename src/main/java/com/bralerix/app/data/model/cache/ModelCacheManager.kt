/*
 * Works as a stale-while-revalidate cache keyed by K, where subclasses supply only fetchData. On a
 * hit, getAndUpdate returns the cached value at once and launches a refetch in SupportScope that
 * overwrites the entry on the main dispatcher. On a miss, it waits for fetchData on the IO
 * dispatcher and stores the result.
 */
package com.bralerix.app.data.model.cache

import android.util.Log
import config.DevFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import support.SupportScope
import java.util.concurrent.ConcurrentHashMap

sealed class ModelCacheManager<K, T> {
    internal val dataCache = ConcurrentHashMap<K, T>()

    abstract suspend fun fetchData(key: K): T

    /**
     * Get cached config first. If no cache, fetch immediately.
     * If cache exists, update cache in background and not wait.
     */
    suspend fun getAndUpdate(key: K): T {
        val config = dataCache[key]
        if (config != null) {
            // Concurrent update cache in background
            SupportScope.scope.launch {
                val newConfig = fetchData(key)
                withContext(Dispatchers.Main) {
                    dataCache[key] = newConfig
                    if (DevFlags.DEV) {
                        Log.d(TAG, "getAndUpdate: updated background=$newConfig")
                    }
                }
            }
            if (DevFlags.DEV) {
                Log.d(TAG, "getAndUpdate: get cached data=$config")
            }
            // The caller gets the old value, and the refreshed one is seen only by later calls.
            return config
        }

        val newData = withContext(Dispatchers.IO) {
            fetchData(key)
        }
        // Concurrent misses for one key each fetch, and the last write wins.
        dataCache[key] = newData
        if (DevFlags.DEV) {
            Log.d(TAG, "getAndUpdate: initial fetch=$newData")
        }
        return newData
    }

    companion object {
        private const val TAG = "ModelCacheManager"
    }
}
