package navigation

import android.content.Intent
import android.os.Bundle

/**
 * Reads and writes the extras that screens hand to each other.
 *
 * Source, page name, source key, post id and "from" are one value under different names: the
 * page a screen was opened from. It travels under the key the splash screen forwards to
 * MainActivity, so a page hosted there reads "0" (LaunchSourceTag DEFAULT) after a start from
 * the home screen, and the launch tag (e.g. "menu_keyboard") after a start from the keyboard.
 */
object IntentExtras {
    const val KEY_SOURCE = "launcher_type"
    private const val KEY_GROUP = "key_group"
    private const val KEY_NAME = "key_name"
    private const val KEY_FROM_UNLOCK = "key_from_unlock"
    private const val KEY_PUSH_TYPE = "push_type"
    private const val KEY_PUSH_ROUTE = "has_push_route"
    private const val SOURCE_PUSH = "push"
    private const val KEYBOARD_LAUNCH_PREFIX = "menu_"

    @JvmStatic
    fun putSource(intent: Intent?, source: String?) {
        intent?.putExtra(KEY_SOURCE, source)
    }

    @JvmStatic
    fun putSource(bundle: Bundle?, source: String?) {
        bundle?.putString(KEY_SOURCE, source)
    }

    @JvmStatic
    @JvmOverloads
    fun getSource(intent: Intent?, defValue: String = ""): String =
        intent?.getStringExtra(KEY_SOURCE) ?: defValue

    @JvmStatic
    @JvmOverloads
    fun getSource(bundle: Bundle?, defValue: String = ""): String =
        bundle?.getString(KEY_SOURCE) ?: defValue

    @JvmStatic
    fun setSource(intent: Intent?, source: String?) = putSource(intent, source)

    @JvmStatic
    fun putSourceExtra(intent: Intent?, source: String?) = putSource(intent, source)

    @JvmStatic
    @JvmOverloads
    fun getSourceExtra(intent: Intent?, defValue: String = ""): String = getSource(intent, defValue)

    @JvmStatic
    fun getSourceOrDefault(intent: Intent?, defValue: String): String = getSource(intent, defValue)

    @JvmStatic
    fun getSourceKey(intent: Intent?): String = getSource(intent)

    @JvmStatic
    fun getPostId(intent: Intent?, defValue: String): String = getSource(intent, defValue)

    @JvmStatic
    fun getString(intent: Intent?, defValue: String): String = getSource(intent, defValue)

    @JvmStatic
    fun putPageName(intent: Intent?, pageName: String?) = putSource(intent, pageName)

    @JvmStatic
    fun putPageName(bundle: Bundle?, pageName: String?) = putSource(bundle, pageName)

    @JvmStatic
    fun setPageName(intent: Intent?, pageName: String?) = putSource(intent, pageName)

    @JvmStatic
    @JvmOverloads
    fun getPageName(intent: Intent?, defValue: String = ""): String = getSource(intent, defValue)

    @JvmStatic
    @JvmOverloads
    fun getPageName(bundle: Bundle?, defValue: String = ""): String = getSource(bundle, defValue)

    @JvmStatic
    fun pageName(intent: Intent?): String = getSource(intent)

    @JvmStatic
    fun pageName(bundle: Bundle?): String = getSource(bundle)

    /** Push routes pass "push" as their source, and push launches carry a push type. */
    @JvmStatic
    fun isFromPush(intent: Intent?): Boolean =
        getSource(intent) == SOURCE_PUSH || intent?.hasExtra(KEY_PUSH_TYPE) == true

    /** The keyboard's menus start the app with a "menu_" launch tag (LaunchSourceTag). */
    @JvmStatic
    fun isFromKeyboard(intent: Intent?): Boolean = getSource(intent).startsWith(KEYBOARD_LAUNCH_PREFIX)

    @JvmStatic
    fun isFromUnlock(intent: Intent?): Boolean = intent?.getBooleanExtra(KEY_FROM_UNLOCK, false) == true

    /** Screens opened from a push skip their entry ads. */
    @JvmStatic
    fun shouldSkipAd(intent: Intent?): Boolean =
        isFromPush(intent) || intent?.getBooleanExtra(KEY_PUSH_ROUTE, false) == true

    // Avatar list arguments: group key, list name and page name, written as a chain.

    @JvmStatic
    fun putGroup(bundle: Bundle, group: String?): Bundle = bundle.apply { putString(KEY_GROUP, group) }

    @JvmStatic
    fun name(bundle: Bundle, name: String?): Bundle = bundle.apply { putString(KEY_NAME, name) }

    @JvmStatic
    fun key(bundle: Bundle, pageName: String?): Bundle = bundle.apply { putString(KEY_SOURCE, pageName) }

    @JvmStatic
    fun group(bundle: Bundle?): String = bundle?.getString(KEY_GROUP) ?: ""

    @JvmStatic
    fun listType(bundle: Bundle?): String = bundle?.getString(KEY_NAME) ?: ""

    @JvmStatic
    fun from(bundle: Bundle?): String = getSource(bundle)

    /** The extra under [key] if it is a [cls]; null when absent or of another type. */
    @JvmStatic
    fun <T> getBundleParcelable(bundle: Bundle?, key: String, cls: Class<T>): T? {
        bundle ?: return null
        bundle.classLoader = cls.classLoader
        @Suppress("DEPRECATION")
        val value = bundle.get(key)
        return if (cls.isInstance(value)) cls.cast(value) else null
    }

    @JvmStatic
    fun <T> getParcelable(intent: Intent?, key: String, cls: Class<T>): T? =
        getBundleParcelable(intent?.extras, key, cls)

    @JvmStatic
    fun <T> getParcelableCompat(intent: Intent?, key: String, cls: Class<T>): T? = getParcelable(intent, key, cls)

    @JvmStatic
    fun <T> getParcelableExtraCompat(intent: Intent?, key: String, cls: Class<T>): T? =
        getParcelable(intent, key, cls)

    @JvmStatic
    fun <T> parcelable(intent: Intent?, key: String, cls: Class<T>): T? = getParcelable(intent, key, cls)

    @JvmStatic
    fun <T> getExtra(intent: Intent?, key: String, cls: Class<T>): T? = getParcelable(intent, key, cls)
}
