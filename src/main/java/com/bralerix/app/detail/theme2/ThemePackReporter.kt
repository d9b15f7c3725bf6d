package com.bralerix.app.detail.theme2

import app.track.IconTracker
import app.track.ResourceType
import app.track.TrackReporter
import app.track.TrackSpecUtils
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.keyboard.KeyboardDetail
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.diy.data.DiyIconItem
import com.bralerix.app.track.TrackSpec
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize

/**
 * Events of the super theme page and its tabs, under the resource detail key "rs_detail_page".
 * Each spec is the pack's super theme spec (type "supertheme", the part as "subtype", the pack's
 * title, key and unlock list) on the page the user came from; the part's own item goes in target.
 */
object ThemePackReporter {

    private const val PAGE = "rs_detail_page"

    // region Specs

    private fun spec(reportPageName: String, themePackItem: ThemePackItem?, part: ResourceType, target: String? = null): TrackSpec {
        val spec = if (themePackItem != null) {
            IconTracker.buildSuperThemeSpec(part, themePackItem)
        } else {
            TrackSpec().apply {
                type = ResourceType.SUPERTHEM.typeName
                putExtra("subtype", part.typeName)
                TrackSpecUtils.applyLock(this, Lock.DEFAULT)
            }
        }
        spec.pageName = reportPageName
        if (!target.isNullOrEmpty()) spec.target = target
        return spec
    }

    private fun widgetSpec(reportPageName: String, themePackItem: ThemePackItem?, widget: Widget, size: WidgetSize) =
        spec(reportPageName, themePackItem, ResourceType.WIDGET, widget.title ?: widget.key).apply {
            putExtra("size", size.name.lowercase())
        }

    private fun keyboardSpec(reportPageName: String, themePackItem: ThemePackItem?, detail: KeyboardDetail?) =
        spec(reportPageName, themePackItem, ResourceType.KEYBOARD, detail?.name)

    private fun iconSpec(reportPageName: String, themePackItem: ThemePackItem?, icon: DiyIconItem) =
        spec(reportPageName, themePackItem, ResourceType.ICON, icon.icon.title)

    /** The wallpaper part's spec, carried to the set-as screen. */
    fun buildTrackSpec(reportPageName: String, themePackItem: ThemePackItem?): TrackSpec =
        spec(reportPageName, themePackItem, ResourceType.WALLPAPER)

    /** The keyboard part's spec, carried to the keyboard tryout. */
    fun buildTrackSpec(reportPageName: String, themePackItem: ThemePackItem?, themeDetail: KeyboardDetail?): TrackSpec =
        keyboardSpec(reportPageName, themePackItem, themeDetail)

    /** The lock screen part's spec, carried to the set-as screen. */
    fun createTrackSpec(reportPageName: String, themePackItem: ThemePackItem?): TrackSpec =
        spec(reportPageName, themePackItem, ResourceType.LOCKSCREEN)

    /** The widget's spec, carried to the widget install dialog. */
    fun createInstallSpec(reportPageName: String, themePackItem: ThemePackItem?, widget: Widget, size: WidgetSize): TrackSpec =
        widgetSpec(reportPageName, themePackItem, widget, size)

    // endregion

    // region Reports

    private fun report(action: String, spec: TrackSpec) = TrackReporter.report(PAGE, action, spec)

    /** The unlock dialog showed. */
    fun reportPageExposure(reportPageName: String, themePackItem: ThemePackItem?) =
        report("unlock_dialog_show", spec(reportPageName, themePackItem, ResourceType.SUPERTHEM))

    fun reportUnlock(resourceType: ResourceType, reportPageName: String, themePackItem: ThemePackItem?) =
        report("unlock", spec(reportPageName, themePackItem, resourceType))

    fun reportUnlock(reportPageName: String, themePackItem: ThemePackItem?, icon: DiyIconItem) =
        report("unlock", iconSpec(reportPageName, themePackItem, icon))

    fun reportUnlock(reportPageName: String, themePackItem: ThemePackItem?, widget: Widget, size: WidgetSize) =
        report("unlock", widgetSpec(reportPageName, themePackItem, widget, size))

    fun reportApply(resourceType: ResourceType, reportPageName: String, themePackItem: ThemePackItem?) =
        report("apply", spec(reportPageName, themePackItem, resourceType))

    fun reportApply(reportPageName: String, themePackItem: ThemePackItem?, widget: Widget, size: WidgetSize) =
        report("apply", widgetSpec(reportPageName, themePackItem, widget, size))

    /** An unlock button of a wallpaper or lock screen tab. */
    fun reportUnlockClick(reportPageName: String, themePackItem: ThemePackItem?) =
        report("unlock_click", spec(reportPageName, themePackItem, ResourceType.WALLPAPER))

    fun reportUnlockClick(reportPageName: String, themePackItem: ThemePackItem?, keyboardDetail: KeyboardDetail?) =
        report("unlock_click", keyboardSpec(reportPageName, themePackItem, keyboardDetail))

    fun reportUnlockClick(reportPageName: String, themePackItem: ThemePackItem?, icon: DiyIconItem) =
        report("unlock_click", iconSpec(reportPageName, themePackItem, icon))

    fun reportUnlockClick(reportPageName: String, themePackItem: ThemePackItem?, widget: Widget, size: WidgetSize) =
        report("unlock_click", widgetSpec(reportPageName, themePackItem, widget, size))

    /** An apply button of a wallpaper or lock screen tab. */
    fun reportApplyClick(reportPageName: String, themePackItem: ThemePackItem?) =
        report("apply_click", spec(reportPageName, themePackItem, ResourceType.WALLPAPER))

    fun reportApplyClick(reportPageName: String, themePackItem: ThemePackItem?, keyboardDetail: KeyboardDetail?) =
        report("apply_click", keyboardSpec(reportPageName, themePackItem, keyboardDetail))

    fun reportInstall(reportPageName: String, themePackItem: ThemePackItem?, icon: DiyIconItem) =
        report("install", iconSpec(reportPageName, themePackItem, icon))

    fun reportInstall(reportPageName: String, themePackItem: ThemePackItem?, widget: Widget, size: WidgetSize) =
        report("install", widgetSpec(reportPageName, themePackItem, widget, size))

    fun reportInstallSuccess(reportPageName: String, themePackItem: ThemePackItem?, icon: DiyIconItem) =
        report("install_success", iconSpec(reportPageName, themePackItem, icon))

    /** The user picks another app for an icon. */
    fun reportEditClick(reportPageName: String, themePackItem: ThemePackItem?, icon: DiyIconItem) =
        report("edit_click", iconSpec(reportPageName, themePackItem, icon))

    fun reportUnlocked(reportPageName: String, themePackItem: ThemePackItem?, themeDetail: KeyboardDetail?) =
        report("unlock", keyboardSpec(reportPageName, themePackItem, themeDetail))

    /** A wallpaper or lock screen part was unlocked. */
    fun reportUnlockSuccess(reportPageName: String, themePackItem: ThemePackItem?) =
        report("unlock", spec(reportPageName, themePackItem, ResourceType.WALLPAPER))

    /** The set-as screen's result: where the wallpaper was set ("wallpaper", "screenlock", "both"). */
    fun reportSetResult(reportPageName: String, themePackItem: ThemePackItem?, target: String?) =
        report("apply", spec(reportPageName, themePackItem, ResourceType.WALLPAPER, target))

    fun reportSetAsResult(reportPageName: String, themePackItem: ThemePackItem?, target: String?) =
        report("apply", spec(reportPageName, themePackItem, ResourceType.LOCKSCREEN, target))

    /** The keyboard tryout opened after an apply. */
    fun reportTryout(reportPageName: String, themePackItem: ThemePackItem?, themeDetail: KeyboardDetail?) =
        report("tryout", keyboardSpec(reportPageName, themePackItem, themeDetail))

    // endregion
}
