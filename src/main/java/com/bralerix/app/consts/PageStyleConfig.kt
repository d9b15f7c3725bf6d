/*
 * Holds per-screen style variants that are read from a remote JSON list under one config key, with
 * default values for any screen the list does not name. updateConfig reads and parses the list on
 * the IO dispatcher. It replaces the in-memory list only when parsing yields at least one entry,
 * so a missing or malformed value keeps the previous entries. getConfig then looks entries up by
 * name, and until updateConfig has filled the list it returns all-default entries.
 */
package com.bralerix.app.consts

import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import config.ConfigStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Keep
data class PageStyleConfig(
    val name: String?,
    val pageStyle: Int = DEFAULT_PAGE_STYLE,
    val adStyle: Int = DEFAULT_NATIVE_AD_STYLE,
    val previewUnlockStyle: Int = 0,
    val successPopup: Int = 0
) {
    companion object {
        private const val DEFAULT_PAGE_STYLE = 0
        const val NAME_UNLOCK_DIALOG = "rs_unlock_na_test"
        const val NAME_KB_ACTIVATE_DIALOG = "kb_activate_na_test"
        const val NAME_COOL_FONT_DETAIL = "cf_detail_na_test"
        const val PAGE_STYLE_2 = 1

        private const val DEFAULT_NATIVE_AD_STYLE = 0
        const val NATIVE_AD_STYLE_2 = 1

        private const val REMOTE_CONFIG_KEY = "native_test"

        private val configList = ArrayList<PageStyleConfig>()

        fun getConfig(name: String): PageStyleConfig {
            // The first entry with a matching name wins, and an unknown name gets a fresh entry
            // whose style fields are all 0.
            return configList.find { it.name == name } ?: PageStyleConfig(name = name)
        }

        private suspend fun getRemoteConfigList(): List<PageStyleConfig> {
            return withContext(Dispatchers.IO) {
                val configValue = ConfigStore.getInstance().getString(REMOTE_CONFIG_KEY)
                try {
                    GsonBuilder().create().fromJson<List<PageStyleConfig>>(
                        configValue,
                        object : TypeToken<List<PageStyleConfig>>() {}.type
                    ) ?: emptyList()
                } catch (e: Exception) {
                    // Any parse failure becomes an empty list, which updateConfig treats as
                    // nothing to apply.
                    emptyList()
                }
            }
        }

        suspend fun updateConfig() {
            getRemoteConfigList().takeIf { it.isNotEmpty() }?.let {
                configList.clear()
                configList.addAll(it)
            }
        }
    }
}
