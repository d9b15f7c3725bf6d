package app.track

import com.bralerix.app.track.TrackSpec

/**
 * “我的”页面埋点上报
 *
 * The type is the tab of the page: 0 handwriting fonts, 1 cool fonts, 2 text art, 3 keyboards,
 * 4 wallpapers. Events go under "my_page" with the tab's source as page name.
 */
object TrackLogger {

    private const val PAGE = "my_page"

    /** Set while the wallpaper list is scrolled into its recommendations. */
    private var scrolled = false

    fun setScrollTrack(scrolled: Boolean) {
        this.scrolled = scrolled
    }

    /** The tab's page name, also used as the source of the screens it opens. */
    fun getSource(type: Int): String = when (type) {
        0 -> "my_font"
        1 -> "my_Zallerio"
        2 -> "my_talletor"
        3 -> "my_keyboard"
        4 -> "my_wallpaper"
        else -> "my_page"
    }

    private fun typeName(type: Int): String = when (type) {
        0 -> ResourceType.FONT.typeName
        1 -> ResourceType.COOL_FONT.typeName
        2 -> ResourceType.TEXT_ART.typeName
        3 -> ResourceType.KEYBOARD.typeName
        4 -> ResourceType.WALLPAPER.typeName
        else -> ResourceType.NONE.typeName
    }

    /** A spec for the tab's resource: modelName is its title, modelId its key. */
    fun createSpec(type: Int, modelName: String?, modelId: String?): TrackSpec {
        val spec = TrackSpec()
        spec.pageName = getSource(type)
        spec.type = typeName(type)
        spec.title = modelName ?: "0"
        spec.key = modelId ?: "0"
        if (scrolled) {
            spec.putExtra("is_scroll", "1")
        }
        return spec
    }

    /** As above, with the event code and the resource's group title (tp). */
    fun createSpec(
        type: Int,
        event: Int,
        modelName: String? = null,
        modelId: String? = null,
        tp: String? = null
    ): TrackSpec {
        val spec = createSpec(type, modelName, modelId)
        spec.putExtra("event", event)
        spec.tp = tp ?: "0"
        return spec
    }

    fun buildSpec(type: Int, modelName: String?, modelId: String?) = createSpec(type, modelName, modelId)

    fun specWithType(type: Int, modelName: String?, modelId: String?) = createSpec(type, modelName, modelId)

    private fun report(action: String, spec: TrackSpec) = TrackReporter.report(PAGE, action, spec)

    fun logView(spec: TrackSpec) = report("rs_click", spec)

    fun trackItemClick(spec: TrackSpec) = report("rs_click", spec)

    fun trackClick(spec: TrackSpec) = report("edit_click", spec)

    fun logEdit(spec: TrackSpec) = report("edit_click", spec)

    fun logShare(spec: TrackSpec) = report("share_click", spec)

    fun logCopy(spec: TrackSpec) = report("copy_click", spec)

    fun logCreate(spec: TrackSpec) = report("create_click", spec)

    fun logAddCustomize(spec: TrackSpec) = report("add_click", spec)

    fun trackEvent(spec: TrackSpec) = report("add_click", spec)

    fun trackDeleteClick(spec: TrackSpec) = report("delete_click", spec)

    fun trackDelete(spec: TrackSpec) = report("delete", spec)

    fun trackDeleteStart(spec: TrackSpec) = report("delete", spec)

    fun reportDelete(spec: TrackSpec) = report("delete", spec)

    fun trackDeleteSuccess(spec: TrackSpec) = report("delete_success", spec)

    fun reportDeleteSuccess(spec: TrackSpec) = report("delete_success", spec)

    /** Leaving the widget library; type is the size tab it returns to. */
    fun track(type: String) {
        val spec = TrackSpec()
        spec.type = type
        TrackReporter.report("widget_library_page", "exit", spec)
    }
}
