package app.track

import android.content.Intent
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.track.TrackSpec

/**
 * 资源详情页埋点上报（图标、主题包、壁纸、组件、酷字体…）
 *
 * Events go under the key "rs_detail_page". The forms that take the page's starter intent first
 * fill what the spec lacks from the spec that intent carries.
 */
object IconTracker {

    private const val PAGE = "rs_detail_page"

    // region Lock state

    /** A null lock counts as Lock.DEFAULT. */
    fun isFree(lock: Lock?): Boolean = (lock ?: Lock.DEFAULT).type == 0

    fun isFreeLock(lock: Lock?): Boolean = isFree(lock)

    fun isUnlocked(lock: Lock?): Boolean = isFree(lock)

    // endregion

    // region Building specs

    /** Super theme when the pack type says so or the pack has a lock-screen image, else theme pack. */
    fun resolveResType(item: ThemePackItem, packType: String?): ResourceType {
        return if (packType == ResourceType.SUPERTHEM.typeName || item.isSuperTheme()) {
            ResourceType.SUPERTHEM
        } else {
            ResourceType.THEME_PACK
        }
    }

    fun resolve(item: ThemePackItem, packType: String?): ResourceType = resolveResType(item, packType)

    /** Type, title, key and unlock list of the pack; "0" for tp and target. */
    fun buildSpec(resType: ResourceType, item: ThemePackItem): TrackSpec {
        val spec = TrackSpec()
        spec.type = resType.typeName
        TrackSpecUtils.putItemInfo(spec, item)
        spec.tp = "0"
        spec.target = "0"
        return spec
    }

    fun decorate(resType: ResourceType, item: ThemePackItem): TrackSpec = buildSpec(resType, item)

    /** A part of a super theme: type super theme, the part as "subtype". */
    fun buildSuperThemeSpec(resType: ResourceType, item: ThemePackItem): TrackSpec {
        val spec = buildSpec(ResourceType.SUPERTHEM, item)
        spec.putExtra("subtype", resType.typeName)
        return spec
    }

    fun createShowSpec(resType: ResourceType, item: ThemePackItem): TrackSpec {
        return if (item.isSuperTheme()) buildSuperThemeSpec(resType, item) else buildSpec(resType, item)
    }

    /** The pack's spec with the given type name, the theme pack type when there is none. */
    fun createSpec(item: ThemePackItem, resType: String?): TrackSpec {
        val type = if (resType.isNullOrEmpty()) ResourceType.THEME_PACK.typeName else resType
        val spec = buildSpec(ResourceType.THEME_PACK, item)
        spec.type = type
        return spec
    }

    /** Adds the pack's lock (Lock.DEFAULT when it has none). */
    fun fillSpec(spec: TrackSpec, item: ThemePackItem): TrackSpec {
        TrackSpecUtils.applyLock(spec, item.lock ?: Lock.DEFAULT)
        return spec
    }

    /** The icon page's spec: what the intent carries plus the pack. */
    fun buildSpec(intent: Intent?, item: ThemePackItem): TrackSpec {
        val spec = buildSpec(ResourceType.ICON, item)
        TrackSpecUtils.fillFromIntent(spec, intent)
        return spec
    }

    // endregion

    // region Reports

    private fun report(intent: Intent?, action: String, spec: TrackSpec) {
        TrackSpecUtils.fillFromIntent(spec, intent)
        TrackReporter.report(PAGE, action, spec)
    }

    fun attachTrackSpec(intent: Intent?, spec: TrackSpec) = report(intent, "show", spec)

    fun report(spec: TrackSpec) = report(null, "show", spec)

    fun trackShow(intent: Intent?, spec: TrackSpec) = report(intent, "show", spec)

    fun trackShow(spec: TrackSpec) = report(null, "show", spec)

    fun trackDetailShow(spec: TrackSpec) = report(null, "show", spec)

    fun trackEnter(intent: Intent?, spec: TrackSpec) = report(intent, "enter", spec)

    fun reportShow(intent: Intent?, spec: TrackSpec) = report(intent, "show", spec)

    fun reportPageShow(intent: Intent?, spec: TrackSpec) = report(intent, "show", spec)

    fun reportIntent(intent: Intent?, spec: TrackSpec) = report(intent, "show", spec)

    fun trackClick(intent: Intent?, spec: TrackSpec) = report(intent, "click", spec)

    fun trackClick(spec: TrackSpec) = report(null, "click", spec)

    fun trackApplyClick(intent: Intent?, spec: TrackSpec) = report(intent, "apply_click", spec)

    fun trackApplyClick(spec: TrackSpec) = report(null, "apply_click", spec)

    fun reportApplyClick(intent: Intent?, spec: TrackSpec) = report(intent, "apply_click", spec)

    fun trackApplied(intent: Intent?, spec: TrackSpec) = report(intent, "apply", spec)

    fun trackApplied(spec: TrackSpec) = report(null, "apply", spec)

    fun reportApplied(intent: Intent?, spec: TrackSpec) = report(intent, "apply", spec)

    fun trackUnlockClick(intent: Intent?, spec: TrackSpec) = report(intent, "unlock_click", spec)

    fun trackUnlockClick(spec: TrackSpec) = report(null, "unlock_click", spec)

    fun reportUnlockClick(intent: Intent?, spec: TrackSpec) = report(intent, "unlock_click", spec)

    fun trackUnlocked(intent: Intent?, spec: TrackSpec) = report(intent, "unlock", spec)

    fun trackUnlocked(spec: TrackSpec) = report(null, "unlock", spec)

    fun reportUnlocked(intent: Intent?, spec: TrackSpec) = report(intent, "unlock", spec)

    fun trackUnlock(intent: Intent?, spec: TrackSpec) = report(intent, "unlock", spec)

    /** An unlock paid with a rewarded video. */
    fun trackAdUnlock(intent: Intent?, spec: TrackSpec) {
        spec.unlockType = "ad"
        report(intent, "unlock", spec)
    }

    fun trackShareClick(intent: Intent?, spec: TrackSpec) = report(intent, "share_click", spec)

    fun reportResShareClick(intent: Intent?, spec: TrackSpec) = report(intent, "share_click", spec)

    fun trackLetterClick(intent: Intent?, spec: TrackSpec) = report(intent, "letter_click", spec)

    fun reportResLetterClick(intent: Intent?, spec: TrackSpec) = report(intent, "letter_click", spec)

    fun reportEditClick(intent: Intent?, spec: TrackSpec) = report(intent, "edit_click", spec)

    fun reportTryEditClick(intent: Intent?, spec: TrackSpec) = report(intent, "try_edit_click", spec)

    fun reportCfClick(intent: Intent?, spec: TrackSpec) = report(intent, "cf_click", spec)

    fun reportTextChange(spec: TrackSpec) = report(null, "text_change", spec)

    /** Whether the list page got its resources from the server, reported on the spec's page. */
    fun reportGetRs(spec: TrackSpec, succeed: Boolean) {
        spec.putExtra("result", if (succeed) "1" else "0")
        TrackReporter.report(spec.pageName, "get_rs", spec)
    }

    fun reportBackendGetRs(spec: TrackSpec, succeed: Boolean) = reportGetRs(spec, succeed)

    fun report(spec: TrackSpec, succeed: Boolean) = reportGetRs(spec, succeed)

    // endregion
}
