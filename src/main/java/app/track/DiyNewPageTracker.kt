/*
 * Reports events from the DIY home page, where tabs are named by labels such as "Font". Most
 * methods build a new TrackSpec, map the tab label through pageNameOf and typeOf, add a list
 * position where there is one, and report under the page "diy_newpage" with a per-action event
 * name. createSpec builds the same spec without reporting it, so a later screen can reuse it.
 */
package app.track

import com.bralerix.app.track.TrackSpec

/**
 * DIY 首页入口自定义资源埋点
 */
object DiyNewPageTracker {

    /**
     * 展示首页默认页面
     */
    fun showDefault() {
        // Uses the fixed name "diy_newpage" as the page name, which tells this default view apart
        // from the tab list shows sent by show().
        val spec = TrackSpec()
        spec.pageName = "diy_newpage"
        TrackReporter.report("diy_newpage", "show", spec)
    }

    /**
     * 点击 DIY 标签
     */
    fun clickType(type: String) {
        val spec = TrackSpec()
        spec.pageName = "diy_newpage"
        spec.type = type
        TrackReporter.report("diy_newpage", "click", spec)
    }

    /**
     * 点击 DIY 标签
     */
    fun clickPage(pageName: String) {
        val spec = TrackSpec()
        spec.pageName = pageName.pageNameOf()
        spec.type = typeOf(pageName)
        TrackReporter.report("diy_newpage", "click", spec)
    }

    /**
     * 将 DIY 标签名转换为埋点页面名，未知标签按键盘处理
     */
    fun String.pageNameOf(): String {
        // Matching is exact and case sensitive, so "font" falls through to the keyboard name; as a
        // member extension it can only be called where DiyNewPageTracker is in scope as a
        // receiver.
        return when (this) {
            "Font" -> "diy_newpage_font"
            "ZalleRio" -> "diy_newpage_Zallerio"
            "TalleTor" -> "diy_newpage_Talletor"
            else -> "diy_newpage__keyboard"
        }
    }

    private fun typeOf(name: String): String {
        // Mirrors pageNameOf's cases: "ZalleRio" gives the page "diy_newpage_Zallerio" and the
        // type "zallerio".
        return when (name) {
            "Font" -> "font"
            "ZalleRio" -> "zallerio"
            "TalleTor" -> "talletor"
            else -> "keyboard"
        }
    }

    /** The track spec a DIY creation screen opened from this page carries. */
    fun createSpec(pageName: String) =
        TrackSpec().apply { this.pageName = pageName.pageNameOf(); type = typeOf(pageName) }

    /**
     * DIY 创建点击
     */
    fun createClick(pageName: String) {
        val spec = TrackSpec()
        spec.pageName = pageName.pageNameOf()
        spec.type = typeOf(pageName)
        TrackReporter.report("diy_newpage", "create_click", spec)
    }

    /**
     * DIY 列表展示
     */
    fun show(pageName: String, index: Int) {
        val spec = TrackSpec()
        spec.pageName = pageName.pageNameOf()
        // Only the page name and position are filled here; no type is set.
        TrackSpecUtils.setPosition(spec, index)
        TrackReporter.report("diy_newpage", "show", spec)
    }

    /**
     * DIY 列表展示分享点击
     */
    fun shareClick(pageName: String, index: Int) {
        val spec = TrackSpec()
        spec.pageName = pageName.pageNameOf()
        spec.type = typeOf(pageName)
        TrackSpecUtils.setPosition(spec, index)
        TrackReporter.report("diy_newpage", "share_click", spec)
    }

    /**
     * DIY 列表展示编辑
     */
    fun editClick(pageName: String, index: Int) {
        val spec = TrackSpec()
        spec.pageName = pageName.pageNameOf()
        spec.type = typeOf(pageName)
        TrackSpecUtils.setPosition(spec, index)
        TrackReporter.report("diy_newpage", "edit_click", spec)
    }

    /**
     * DIY 列表展示删除
     */
    fun deleteClick(pageName: String, index: Int) {
        val spec = TrackSpec()
        spec.pageName = pageName.pageNameOf()
        spec.type = typeOf(pageName)
        TrackSpecUtils.setPosition(spec, index)
        TrackReporter.report("diy_newpage", "delete_click", spec)
    }

}
