/*
 * Reports keyboard-menu theme events under the page key, passing a null spec when an event has no
 * extras; reportClick alone uses the "keyboard_toolbar" page.
 */
package app.track

import com.bralerix.app.track.TrackSpec

/** Reports of the keyboard menu's theme pop (page "keyboard_menu_theme"). */
object ThemeTracker {
    private const val PAGE = "keyboard_menu_theme"

    /**
     * A null name or key is left out of the spec rather than stored.
     */
    private fun spec(name: String?, key: String?) = TrackSpec().apply {
        name?.let { putExtra("name", it) }
        key?.let { putExtra("key", it) }
    }

    /** A font entry of the toolbar was used. */
    @JvmStatic
    fun reportClick(type: track.FontEntryType) = TrackReporter.report("keyboard_toolbar", type.value + "_click", null)

    @JvmStatic
    fun trackPopShown() = TrackReporter.report(PAGE, "show", null)

    /**
     * Apply and item-click are the only events here that send name and key.
     */
    @JvmStatic
    fun trackKeyboardApply(name: String?, key: String?) = TrackReporter.report(PAGE, "apply", spec(name, key))

    @JvmStatic
    fun trackThemeMenuClick() = TrackReporter.report(PAGE, "diy_click", null)

    @JvmStatic
    fun trackFindMoreClick() = TrackReporter.report(PAGE, "more_click", null)

    @JvmStatic
    fun trackKeyboardItemClick(name: String?, key: String?) = TrackReporter.report(PAGE, "item_click", spec(name, key))
}
