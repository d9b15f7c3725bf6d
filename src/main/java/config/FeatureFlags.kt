package config

/** Switches for app features, served by the remote config with the defaults the app ships. */
object FeatureFlags {

    /** Super theme packs open the tabbed detail page with its unlock dialog ("supertheme_style2"). */
    @JvmStatic
    fun isStyle2Enabled(): Boolean = isOn("supertheme_style2", true)

    /** The download progress bar of the unlock sheet ("unlock_download_progress"). */
    @JvmStatic
    fun isEnabled(defaultValue: Boolean): Boolean = isOn("unlock_download_progress", defaultValue)

    /** "1" or "true" is on, "0" or "false" off; any other value (or none) gives defaultValue. */
    private fun isOn(key: String, defaultValue: Boolean): Boolean {
        return when (ConfigStore.getInstance().getValue(key)?.lowercase()) {
            "1", "true" -> true
            "0", "false" -> false
            else -> defaultValue
        }
    }
}
