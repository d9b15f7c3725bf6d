package config

/**
 * Build switches. The debug ones are off in the shipped app; the others pick which theme sources
 * the app offers.
 */
object DevFlags {
    /** Debug logging, dev-only screens, and no FLAG_SECURE. */
    const val DEV = false
    const val isDebug = DEV
    const val debug = DEV
    const val isDev = DEV

    /** Posts an extra keyboard refresh after a subtype switch, to debug layout changes. */
    const val forceRefresh = DEV

    /** Off makes every theme download inside the app; on lets "theme_download_type" decide. */
    const val themeDownloadEnabled = true

    /** Installed theme apps are listed among the user's keyboards. */
    const val FUNC_APK_THEME = true

    /** Downloaded theme packs are listed among the user's keyboards. */
    const val FUNC_PACK_THEME = true
}
