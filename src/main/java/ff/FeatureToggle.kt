package ff

import config.ConfigStore

object FeatureToggle {
    /**
     * A feature is on when its remote value is "1" or "true"; a key without a value is off.
     */
    @JvmStatic
    fun isEnabled(key: String): Boolean {
        val value = ConfigStore.getInstance().getString(key)
        return value == "1" || value.equals("true", ignoreCase = true)
    }
}
