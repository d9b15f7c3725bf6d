/*
 * Reports the DIY completion screen's events under the page key, each with a spec from spec; the
 * item-click event goes on to DiyThemeTracker instead.
 */
package app.theme2

import app.track.TrackReporter
import app.track.UnlockType
import com.bralerix.app.track.TrackSpec
import com.quaberia.diy.theme.complete.model.DiyUnlockItem

/** Events of the DIY theme completion screen ("diy_theme_complete_page"). */
object DiyCompleteTracker {
    private const val PAGE = "diy_theme_complete_page"

    fun getPageName(): String = DiyThemeTracker.getPageName()

    private fun spec(unlockedSet: Set<String>? = null, unlockType: UnlockType? = null) = TrackSpec().apply {
        pageName = getPageName()
        unlockType?.let { putExtra("unlock_type", it.typeName) }
        // Sorting makes the value independent of set order: {"b","a"} gives "a,b".
        unlockedSet?.let { putExtra("unlocked", it.sorted().joinToString(",")) }
    }

    /** [count]: how many items the click costs (0 for a subscription). */
    fun reportUnlockItemClick(item: DiyUnlockItem?, count: Int, unlockType: UnlockType, unlockedSet: Set<String>) =
        DiyThemeTracker.trackUnlockItemClick(item, count, unlockType, unlockedSet)

    /**
     * The event name becomes "diy_theme_complete_page_unlock_click", and its spec holds only the
     * page name.
     */
    fun reportUnlockClick() = TrackReporter.report(PAGE, "unlock_click", spec())

    fun reportBack(unlockedSet: Set<String>) = TrackReporter.report(PAGE, "back", spec(unlockedSet))

    fun reportApplyClick(unlockType: UnlockType, unlockedSet: Set<String>) =
        TrackReporter.report(PAGE, "apply_click", spec(unlockedSet, unlockType))

    /**
     * Save and apply carry the unlock type but not the unlocked set.
     */
    fun reportSaveSuccess(unlockType: UnlockType) = TrackReporter.report(PAGE, "save", spec(null, unlockType))

    fun reportApplied(unlockType: UnlockType) = TrackReporter.report(PAGE, "apply", spec(null, unlockType))
}
