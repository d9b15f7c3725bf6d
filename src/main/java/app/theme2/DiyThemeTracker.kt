/*
 * Records analytics events for the DIY theme editor and its preview, unlock and undo screens, and
 * sends each one through TrackReporter. All state lives in this singleton. restoreTrack sets the
 * page name that newBaseSpec copies into every event spec, putTabInfo keeps the last category,
 * title and key chosen per tab, and reset clears everything. Most track methods build a base spec,
 * add unlock fields, then let a helper join the stored tab infos into "_"-separated extras before
 * reporting. Tab infos must be recorded by the rs_click methods before save, apply or unlock
 * events are sent, otherwise the joined extras are left out or empty.
 */
package app.theme2

import app.text.trailSeparator
import app.track.TrackReporter
import app.track.TrackSpecUtils
import app.track.UnlockType
import com.quaberia.diy.theme.complete.model.DiyUnlockItem
import com.quaberia.diy.theme.res.DiyTabNames
import com.bralerix.app.track.TrackSpec

/**
 * As a Kotlin object the state below is one shared instance for the whole process, so it carries
 * over between screens until reset is called.
 */
object DiyThemeTracker {

    /**
     * Copied into specs by newBaseSpec and createUnlockSpec; set by restoreTrack and emptied by
     * reset.
     */
    private var pageName = ""
    private var source = ""
    /**
     * Read only by trackUndoShow and trackUndoUnlockClick for their cnt extra; trackUnlockSave
     * takes its count as a parameter instead.
     */
    private var unlockCount = 0

    /**
     * Keyed by the tab name from DiyTabNames.ofType, so a later putTabInfo for the same tab
     * replaces the earlier entry. HashMap iteration order decides the order of the joined extras,
     * so that order need not follow tab numbers.
     */
    private val tabInfos = hashMapOf<String, ReportEvent>()
    /**
     * Holds tab numbers as strings so trackTabShow reports each tab's show at most once until
     * reset.
     */
    private val shownTabs = HashSet<String>(5)
    private val unlockedIds = HashSet<String>(5)

    fun setUnlockCount(count: Int) {
        this.unlockCount = count
    }

    fun setUnlockedIds(set: Set<String>) {
        // An empty set is ignored, so the ids stored before stay in place rather than being
        // cleared.
        if (set.isEmpty()) return
        unlockedIds.clear()
        unlockedIds.addAll(set)
    }

    /**
     * Uses the given page name rather than the stored one, and fills key, title and tp with "0".
     */
    fun createPageSpec(pageName: String): TrackSpec {
        return TrackSpec().apply {
            this.pageName = pageName
            key = "0"
            title = "0"
            tp = "0"
        }
    }

    /**
     * Takes the stored page name and puts "diy_unlock_page" in the source extra; restoreTrack
     * reads pageName and the source extra back from a spec.
     */
    fun createUnlockSpec(): TrackSpec {
        return TrackSpec().apply {
            pageName = DiyThemeTracker.pageName
            putExtra("source", "diy_unlock_page")
            key = "0"
            title = "0"
            tp = "0"
        }
    }

    private fun newBaseSpec(): TrackSpec {
        return TrackSpec().apply { pageName = this@DiyThemeTracker.pageName }
    }

    /**
     * Clears every field, including shownTabs, so each tab's show event can be sent again
     * afterwards.
     */
    fun reset() {
        pageName = ""
        source = ""
        unlockCount = 0
        tabInfos.clear()
        shownTabs.clear()
        unlockedIds.clear()
    }

    fun resetTab(tab: Int) {
        // A tab with no stored info returns early. The entry is cleared but not removed, so its
        // tab name still joins the tab extra in later reports.
        val event = tabInfos[DiyTabNames.ofType(tab)] ?: return
        event.clear()
    }

    fun restoreTrack(track: TrackSpec) {
        this.pageName = track.pageName
        this.source = track.getExtra("source")
    }

    fun getPageName(): String {
        return pageName
    }

    fun putTabInfo(tab: Int, category: String?, title: String?, key: String?) {
        // Null arguments become empty strings, which the join helpers then skip for category,
        // title and key.
        tabInfos[DiyTabNames.ofType(tab)] = ReportEvent(
            category ?: "",
            title ?: "",
            key ?: ""
        )
    }

    /**
     * Joins all stored tab infos into "_"-separated tab, category and title extras
     * (plus key when [needKey] is set) and passes the spec to [report].
     */
    private fun reportTabs(spec: TrackSpec, needKey: Boolean, report: (TrackSpec) -> Unit) {
        // With nothing stored the spec goes to report unchanged, with no tab, category, title or
        // key extras.
        if (tabInfos.isEmpty()) {
            report(spec)
            return
        }
        val tabSb = StringBuilder()
        val categorySb = StringBuilder()
        val titleSb = StringBuilder()
        val keySb = StringBuilder()
        var index = 0
        val size = tabInfos.size
        // append is false only for the last entry, so the tab list never gets a trailing "_" from
        // this loop. Category, title and key skip empty values but still add "_" after non-empty
        // ones. With entries x (category "c1", title "") then y (category "", title "t2"), the
        // builders hold "x_y", "c1_" and "t2" before trailSeparator is applied.
        tabInfos.forEach { (k, event) ->
            val append = index != size - 1
            tabSb.append(k)
            if (append) tabSb.append("_")
            if (event.category.isNotEmpty()) {
                categorySb.append(event.category)
                if (append) categorySb.append("_")
            }
            if (event.title.isNotEmpty()) {
                titleSb.append(event.title)
                if (append) titleSb.append("_")
            }
            if (needKey) {
                if (event.key.isNotEmpty()) {
                    keySb.append(event.key)
                    if (append) keySb.append("_")
                }
            }
            index++
        }
        spec.putExtra("tab", tabSb.trailSeparator('_').toString())
        spec.putExtra(
            "category",
            categorySb.trailSeparator('_').toString()
        )
        spec.putExtra("title", titleSb.trailSeparator('_').toString())
        if (needKey) {
            spec.putExtra("key", keySb.trailSeparator('_').toString())
        }
        report(spec)
    }

    /**
     * Checks and records tab.toString(), so a repeat call for the same tab sends nothing. The mark
     * is added only after the report call returns.
     */
    fun trackTabShow(tab: Int) {
        if (shownTabs.contains(tab.toString())) return
        val spec = newBaseSpec()
        spec.putExtra("tab", DiyTabNames.ofType(tab))
        TrackReporter.report("diy_theme_page", "show", spec)
        shownTabs.add(tab.toString())
    }

    fun trackNextClick(tab: Int) {
        // The lambda writes "tab" after reportTabs has already written the joined list, so the
        // current tab's name is written last.
        reportTabs(newBaseSpec(), false) { spec ->
            spec.putExtra("tab", DiyTabNames.ofType(tab))
            TrackReporter.report("diy_theme_page", "next_click", spec)
        }
    }

    fun trackNextSaveClick(tab: Int) {
        reportTabs(newBaseSpec(), false) {
            it.putExtra("tab", DiyTabNames.ofType(tab))
            TrackReporter.report("diy_theme_page", "next_save_click", it)
        }
    }

    /**
     * newTabSpec adds the joined tab infos straight into the spec instead of through a report
     * callback. cost_cnt is "0" for VIP and "1" for every other unlock type.
     */
    fun trackUnlockClick(unlockType: UnlockType) {
        val spec = newTabSpec()
        spec.putExtra("unlock_list", "vip_ad")
        spec.putExtra("unlock_type", unlockType.typeName)
        spec.putExtra("cost_cnt", if (unlockType == UnlockType.VIP) "0" else "1")
        TrackReporter.report("diy_theme_page", "unlock", spec)
    }

    fun trackRsClick(
        tab: Int,
        category: String?,
        title: String?,
        list: String?,
        key: String?
    ) {
        // Reports the selection from the arguments alone, then stores it with putTabInfo, so the
        // stored info shapes later save, apply and unlock events rather than this one;
        // trackPreviewRsClick follows the same order.
        val spec = newPreviewSpec(tab, category, title, list, key)
        TrackReporter.report("diy_theme_page", "rs_click", spec)
        putTabInfo(tab, category, title, key)
    }

    fun trackPreviewRsClick(
        tab: Int,
        category: String?,
        title: String?,
        list: String?,
        key: String?
    ) {
        val spec = newPreviewSpec(tab, category, title, list, key)
        TrackReporter.report("diy_theme_preview", "rs_click", spec)
        putTabInfo(tab, category, title, key)
    }

    /**
     * Unlike trackThemeApply, this joins every stored tab rather than a chosen id set.
     */
    fun trackApply(unlockType: UnlockType) {
        val spec = newBaseSpec()
        spec.putExtra("unlock_list", "vip_ad")
        spec.putExtra("unlock_type", unlockType.typeName)
        spec.putExtra("cost_cnt", if (unlockType == UnlockType.VIP) "0" else "1")
        reportTabs(spec, false) {
            TrackReporter.report("diy_theme_page", "apply", it)
        }
    }

    fun trackThemeApply(unlockType: UnlockType, unlockedSet: Set<String>) {
        // Only the tabs whose ids are in unlockedSet and that have stored info are joined, through
        // newTabsSpec.
        val spec = newTabsSpec(unlockedSet)
        spec.putExtra("unlock_list", "vip_ad")
        spec.putExtra("unlock_type", unlockType.typeName)
        spec.putExtra("cost_cnt", if (unlockType == UnlockType.VIP) "0" else "1")
        TrackReporter.report("diy_theme_page", "apply_click", spec)
    }

    fun trackCameraClick() {
        val baseSpec = newBaseSpec()
        TrackReporter.report("diy_theme_page", "camera_click", baseSpec)
    }

    fun trackPhotoClick() {
        val baseSpec = newBaseSpec()
        TrackReporter.report("diy_theme_page", "photo_click", baseSpec)
    }

    fun trackPageSave() {
        // Passes needKey = true, so the stored keys of all tabs are joined into a key extra too;
        // trackPreviewSave does the same.
        reportTabs(newBaseSpec(), true) {
            TrackReporter.report("diy_theme_page", "save_click", it)
        }
    }

    fun trackPreviewShow(tab: Int) {
        val spec = newBaseSpec()
        // The lambda writes "tab" on the same spec object it receives, after the joined tab list
        // was written, so the single tab name is written last; trackPreviewOk works the same way.
        reportTabs(spec, false) {
            spec.putExtra("tab", DiyTabNames.ofType(tab))
            TrackReporter.report("diy_theme_preview", "show", it)
        }
    }

    fun trackUnlockShow(tab: String) {
        val spec = newBaseSpec()
        // reportCategoryTitle joins only category and title, so the tab extra comes from the
        // string argument alone.
        reportCategoryTitle(spec) {
            spec.putExtra("tab", tab)
            TrackReporter.report("diy_theme_unlock_page", "show", it)
        }
    }

    fun trackUnlockApply(unlockType: UnlockType, unlockedSet: Set<String>) {
        val spec = newBaseSpec()
        spec.putExtra("unlock_list", "vip_ad")
        spec.putExtra("unlock_type", unlockType.typeName)
        spec.putExtra("cost_cnt", if (unlockType == UnlockType.VIP) "0" else "1")
        // An empty unlockedSet falls back to reportTabs over all stored tabs.
        reportUnlockList(spec, unlockedSet) {
            TrackReporter.report("diy_theme_unlock_page", "apply_click", it)
        }
    }

    fun trackBackClick() {
        reportTabs(newBaseSpec(), false) {
            TrackReporter.report("diy_theme_page", "back_click", it)
        }
    }

    fun trackPreviewSave() {
        reportTabs(newBaseSpec(), true) {
            TrackReporter.report("diy_theme_preview", "save_click", it)
        }
    }

    fun trackPreviewOk(tab: Int) {
        val spec = newBaseSpec()
        reportTabs(spec, false) {
            spec.putExtra("tab", DiyTabNames.ofType(tab))
            TrackReporter.report("diy_theme_preview", "ok_click", it)
        }
    }

    fun trackUnlockItemClick(
        item: DiyUnlockItem?,
        count: Int,
        unlockType: UnlockType,
        unlockedSet: Set<String>
    ) {
        val spec = newBaseSpec()
        spec.putExtra("unlock_list", "vip_ad")
        // Here cost_cnt is the given count, not the VIP "0" or "1" rule used by the apply methods.
        spec.putExtra("cost_cnt", count.toString())
        spec.putExtra("unlock_type", unlockType.typeName)
        reportUnlockCategoryTitle(spec, unlockedSet) {
            // ofItem receives the nullable item as it is; the tab is written inside the callback,
            // after category and title are joined.
            spec.putExtra("tab", DiyTabNames.ofItem(item))
            TrackReporter.report("diy_theme_unlock_page", "unlock_click", it)
        }
    }

    fun trackUnlockSave(count: Int, unlockedSet: Set<String>) {
        val spec = newBaseSpec()
        spec.putExtra("unlock_list", "vip_ad")
            .putExtra("cnt", count.toString())
        reportUnlockList(spec, unlockedSet) {
            TrackReporter.report("diy_theme_unlock_page", "save_click", it)
        }
    }

    fun trackUndoShow(unlockedSet: Set<String>) {
        val spec = newBaseSpec()
        spec.putExtra("unlock_list", "vip_ad")
            .putExtra("cnt", unlockCount.toString())
        reportUnlockList(spec, unlockedSet) {
            TrackReporter.report("diy_theme_undo_page", "show", it)
        }
    }

    fun trackUnlockTabClick() {
        val spec = newTabSpec()
        TrackReporter.report("diy_theme_page", "unlock_click", spec)
    }

    fun trackUnlockDelete(
        item: DiyUnlockItem?,
        count: Int,
        unlockType: UnlockType,
        unlockedSet: Set<String>
    ) {
        val spec = newBaseSpec()
        spec.putExtra("unlock_list", "vip_ad")
        spec.putExtra("cost_cnt", count.toString())
        spec.putExtra("unlock_type", unlockType.typeName)
        reportUnlockCategoryTitle(spec, unlockedSet) {
            spec.putExtra("tab", DiyTabNames.ofItem(item))
            TrackReporter.report("diy_theme_unlock_page", "delete", it)
        }
    }

    fun trackUndoUnlockClick(unlockedSet: Set<String>) {
        val spec = newBaseSpec()
        spec.putExtra("unlock_list", "vip_ad")
            .putExtra("cnt", unlockCount.toString())
        reportUnlockList(spec, unlockedSet) {
            TrackReporter.report("diy_theme_undo_page", "unlock_click", it)
        }
    }

    fun trackKeyboardShow() {
        // Builds a fresh spec with a fixed page name instead of calling newBaseSpec, so the stored
        // page name and tab infos play no part.
        val spec = TrackSpec()
        spec.pageName = "diy_keyboard"
        TrackSpecUtils.putPageInfo(spec, "diy_keyboard")
        TrackReporter.report("diy_page", "show", spec)
    }

    /**
     * Same join as reportTabs without key, but returns the spec instead of reporting it. Every
     * entry appends its tab name, with "_" only between entries, so the tab string is written
     * without a trailSeparator call.
     */
    private fun newTabSpec(): TrackSpec {
        val baseSpec = newBaseSpec()
        if (tabInfos.isEmpty()) {
            return baseSpec
        }
        val tabSb = StringBuilder()
        val categorySb = StringBuilder()
        val titleSb = StringBuilder()
        var index = 0
        val size = tabInfos.size
        tabInfos.forEach { (k, event) ->
            val append = index != size - 1
            tabSb.append(k)
            if (append) {
                tabSb.append("_")
            }
            if (event.category.isNotEmpty()) {
                categorySb.append(event.category)
                if (append) {
                    categorySb.append("_")
                }
            }
            if (event.title.isNotEmpty()) {
                titleSb.append(event.title)
                if (append) {
                    titleSb.append("_")
                }
            }
            index++
        }
        baseSpec.putExtra("tab", tabSb.toString())
        baseSpec.putExtra("category", categorySb.trailSeparator('_').toString())
        baseSpec.putExtra("title", titleSb.trailSeparator('_').toString())
        return baseSpec
    }

    private fun newTabsSpec(list: Set<String>): TrackSpec {
        val baseSpec = newBaseSpec()
        // If either the stored infos or the id set is empty, the spec comes back with no joined
        // extras.
        if (tabInfos.isEmpty() || list.isEmpty()) {
            return baseSpec
        }
        val tabSb = StringBuilder()
        val categorySb = StringBuilder()
        val titleSb = StringBuilder()
        // Each id must parse as an Int, because toInt throws NumberFormatException otherwise. Ids
        // whose tab has no stored info are skipped. "append" compares the index in this set with
        // the size of this set.
        list.forEachIndexed { i, number ->
            val tabName = DiyTabNames.ofType(number.toInt())
            val diyThemeEvent = tabInfos[tabName]
            val append = i != list.size - 1
            if (null != diyThemeEvent) {
                tabSb.append(tabName)
                if (append) tabSb.append("_")
                if (diyThemeEvent.category.isNotEmpty()) {
                    categorySb.append(diyThemeEvent.category)
                    if (append) categorySb.append("_")
                }
                if (diyThemeEvent.title.isNotEmpty()) {
                    titleSb.append(diyThemeEvent.title)
                    if (append) titleSb.append("_")
                }
            }
        }
        baseSpec.putExtra("tab", tabSb.trailSeparator('_').toString())
        baseSpec.putExtra("category", categorySb.trailSeparator('_').toString())
        baseSpec.putExtra("title", titleSb.trailSeparator('_').toString())
        return baseSpec
    }

    private fun newPreviewSpec(
        tab: Int,
        category: String?,
        title: String?,
        list: String?,
        key: String?
    ): TrackSpec {
        // Only non-empty values are written, so null or empty arguments leave those fields as the
        // new spec has them. list goes to unlockList and key to the key property, not to extras.
        val spec = newBaseSpec()
        spec.putExtra("tab", DiyTabNames.ofType(tab))
        if (!category.isNullOrEmpty()) {
            spec.putExtra("category", category)
        }
        if (!title.isNullOrEmpty()) {
            spec.putExtra("title", title)
        }
        if (!list.isNullOrEmpty()) {
            spec.unlockList = list
        }
        if (!key.isNullOrEmpty()) {
            spec.key = key
        }
        return spec
    }

    private fun reportUnlockList(
        baseSpec: TrackSpec,
        list: Set<String>,
        report: (TrackSpec) -> Unit
    ) {
        // Only an empty id set falls back to joining all tabs. With ids given but none of them
        // stored in tabInfos, the three extras are built from empty builders.
        if (list.isEmpty()) {
            reportTabs(baseSpec, false, report)
            return
        }
        val tabSb = StringBuilder()
        val categorySb = StringBuilder()
        val titleSb = StringBuilder()
        // Each id must parse as an Int or toInt throws NumberFormatException. The separator test
        // uses the position in the set, so if the last id has no stored info the previous entry
        // keeps its "_". For ids 1 and 2 with only tab 1 stored as x, the tab builder holds "x_"
        // ahead of trailSeparator.
        list.forEachIndexed { i, number ->
            val tabName = DiyTabNames.ofType(number.toInt())
            val diyThemeEvent = tabInfos[tabName]
            val append = i != list.size - 1
            if (null != diyThemeEvent) {
                tabSb.append(tabName)
                if (append) tabSb.append("_")
                if (diyThemeEvent.category.isNotEmpty()) {
                    categorySb.append(diyThemeEvent.category)
                    if (append) categorySb.append("_")
                }
                if (diyThemeEvent.title.isNotEmpty()) {
                    titleSb.append(diyThemeEvent.title)
                    if (append) titleSb.append("_")
                }
            }
        }
        baseSpec.putExtra("tab", tabSb.trailSeparator('_').toString())
        baseSpec.putExtra("category", categorySb.trailSeparator('_').toString())
        baseSpec.putExtra(
            "title",
            titleSb.trailSeparator('_').toString()
        )
        report(baseSpec)
    }

    /**
     * Works like reportTabs but writes no tab or key extra; callers set tab themselves inside
     * report.
     */
    private fun reportCategoryTitle(baseSpec: TrackSpec, report: (TrackSpec) -> Unit) {
        if (tabInfos.isEmpty()) {
            report(baseSpec)
            return
        }
        val categorySb = StringBuilder()
        val titleSb = StringBuilder()
        var index = 0
        val size = tabInfos.size
        tabInfos.forEach { (_, value) ->
            val append = index != size - 1
            if (value.category.isNotEmpty()) {
                categorySb.append(value.category)
                if (append) {
                    categorySb.append("_")
                }
            }
            if (value.title.isNotEmpty()) {
                titleSb.append(value.title)
                if (append) {
                    titleSb.append("_")
                }
            }
            index++
        }
        baseSpec.putExtra("category", categorySb.trailSeparator('_').toString())
        baseSpec.putExtra("title", titleSb.trailSeparator('_').toString())
        report(baseSpec)
    }

    private fun reportUnlockCategoryTitle(
        baseSpec: TrackSpec,
        list: Set<String>,
        report: (TrackSpec) -> Unit
    ) {
        // An empty id set falls back to joining category and title over all stored tabs.
        if (list.isEmpty()) {
            reportCategoryTitle(baseSpec, report)
            return
        }
        val categorySb = StringBuilder()
        val titleSb = StringBuilder()
        // Same per-id join as reportUnlockList but without the tab extra. Ids that cannot be
        // parsed throw, and ids without stored info are skipped.
        list.forEachIndexed { i, id ->
            val tabName = DiyTabNames.ofType(id.toInt())
            val diyThemeEvent = tabInfos[tabName]
            val append = i != list.size - 1
            if (null != diyThemeEvent) {
                if (diyThemeEvent.category.isNotEmpty()) {
                    categorySb.append(diyThemeEvent.category)
                    if (append) {
                        categorySb.append("_")
                    }
                }
                if (diyThemeEvent.title.isNotEmpty()) {
                    titleSb.append(diyThemeEvent.title)
                    if (append) {
                        titleSb.append("_")
                    }
                }
            }
        }
        baseSpec.putExtra("category", categorySb.trailSeparator('_').toString())
        baseSpec.putExtra("title", titleSb.trailSeparator('_').toString())
        report(baseSpec)
    }

}
