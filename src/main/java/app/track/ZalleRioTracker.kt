/*
 * Builds TrackSpecs for cool font resources and reports cool font events to TrackReporter.
 * createTrackSpec fills a spec from the resource and its lock state. Callers then pass that spec
 * to the event methods, which report it unchanged under fixed page and event names. The
 * recommendation methods instead build their own small spec from a page name.
 */
package app.track

import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.model.lock

/**
 * 酷字体埋点上报
 */
object ZalleRioTracker {

    /**
     * True only when IconTracker does not count the lock as unlocked and LimitManager reports
     * limits enabled; if either condition is false, the result is false.
     */
    private fun isLimited(lock: Lock): Boolean {
        return !IconTracker.isUnlocked(lock) && LimitManager.isLimitEnabled()
    }

    /**
     * 创建基础埋点信息
     */
    fun createTrackSpec(pageName: String, resouce: ZalleRioResouce?): TrackSpec {
        val spec = TrackSpec()
        spec.pageName = pageName
        spec.type = ResourceType.COOL_FONT.typeName
        // Inside apply, preview and id are the resource's own properties; a null resource leaves
        // title, key, unlock list, target and tp unset.
        resouce?.apply {
            spec.title = preview
            spec.key = id
            spec.unlockList = TrackSpecUtils.unlockListOf(resouce)
            spec.target = "0"   // 跳转地址
            spec.tp = "0"
        }
        // Runs even when the resource is null, since lock() is called without a safe call and so
        // takes a nullable receiver; the lock fields are always applied.
        val lock = resouce.lock()
        TrackSpecUtils.applyLock(spec, lock, isLimited(lock))
        return spec
    }

    /**
     * <p>酷字体-删除弹窗-删除点击</p>
     */
    fun confirmDeleteClick(trackSpec: TrackSpec) {
        TrackReporter.report("delete_confirm_page", "delete_click", trackSpec)
    }

    /**
     * <p>酷字体-删除弹窗展示</p>
     */
    fun confirmDeleteShow(trackSpec: TrackSpec) {
        TrackReporter.report("delete_confirm_page", "show", trackSpec)
    }

    /**
     * <p>酷字体-详情-下载按钮点击</p>
     */
    fun previewDownloadClick(trackSpec: TrackSpec) {
        TrackReporter.report("rs_preview_page", "download_click", trackSpec)
    }

    /**
     * <p>酷字体-详情-跳转编辑酷字体点击</p>
     */
    fun previewEditClick(trackSpec: TrackSpec) {
        TrackReporter.report("rs_preview_page", "edit_click", trackSpec)
    }

    /**
     * <p>酷字体-详情-跳转DIY页面点击</p>
     */
    fun previewEnterClick(trackSpec: TrackSpec) {
        TrackReporter.report("rs_preview_page", "enter_click", trackSpec)
    }

    /**
     * <p>酷字体-详情-列表点击</p>
     */
    fun previewListClick(trackSpec: TrackSpec) {
        TrackReporter.report("rs_preview_page", "list_click", trackSpec)
    }

    /**
     * <p>酷字体-删除点击</p>
     */
    fun zalleRioDeleteClick(trackSpec: TrackSpec) {
        TrackReporter.report("coolfonts_page", "delete_click", trackSpec)
    }

    /**
     * <p>酷字体-下载点击</p>
     */
    fun zalleRioDownloadClick(trackSpec: TrackSpec) {
        TrackReporter.report("coolfonts_page", "download_click", trackSpec)
    }

    /**
     * <p>酷字体-展示</p>
     */
    fun zalleRioShow(trackSpec: TrackSpec) {
        TrackReporter.report("coolfonts_page", "show", trackSpec)
    }

    /**
     * <p>酷字体-标记点击</p>
     */
    fun previewMarkClick(trackSpec: TrackSpec) {
        TrackReporter.report("rs_preview_page", "mark_click", trackSpec)
    }

    /**
     * <p>酷字体-相关资源点击</p>
     */
    fun recommendRsClick(pageName: String, type: String) {
        // Starts from a fresh spec, so none of the resource fields from createTrackSpec are sent
        // with this event.
        val spec = TrackSpec()
        spec.pageName = pageName // 当前详情页标识
        spec.type = type // RS 类型
        TrackReporter.report("cf_detail_recommend", "rs_click", spec)
    }

    /**
     * <p>酷字体-相关资源入口展示</p>
     */
    fun recommendShow(pageName: String) {
        val spec = TrackSpec()
        spec.pageName = pageName // 当前详情页标识
        TrackReporter.report("cf_detail_recommend", "show", spec)
    }

    /**
     * <p>解锁酷字体</p>
     */
    fun previewUnlock(trackSpec: TrackSpec) {
        TrackReporter.report("rs_preview_page", "unlock", trackSpec)
    }

}
