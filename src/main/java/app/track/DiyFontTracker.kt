/*
 * Reports user actions in the DIY font editor to TrackReporter, one method per event. Each method
 * passes a fixed page name and event name along with the caller's TrackSpec, so the caller owns
 * the spec and decides what it carries. The events span five page names: the editor itself, its
 * back and save popups, the result page and the create confirmation page. Only showWithType
 * changes the spec before reporting it.
 */
package app.track

import com.bralerix.app.track.TrackSpec
import characters.FontStyles

/**
 * DIY 资源埋点上报，如字体、酷字体
 */
object DiyFontTracker {

    /**
     * 进入到对应的页面
     *
     * @param type 对应的字体
     */
    fun showWithType(spec: TrackSpec, type: Int) {
        // Writes into the caller's spec rather than into a new one, so the type name stays on it
        // for every later report that reuses the same spec.
        spec.type = FontStyles.typeNameOf(type)
        TrackReporter.report("diy_font_page", "show", spec)
    }

    /**
     * 编写完成时点击“完成”按钮
     */
    fun doneClick(spec: TrackSpec) {
        TrackReporter.report("diy_font_page", "done_click", spec)
    }

    /**
     * 将字体编辑为空时点击“完成”按钮弹出Toast的点击
     */
    fun emptyClick(spec: TrackSpec) {
        TrackReporter.report("diy_font_page", "empty_click", spec)
    }

    /**
     * 点击页面左上角的返回键
     */
    fun leaveClick(spec: TrackSpec) {
        TrackReporter.report("diy_font_page", "leave_click", spec)
    }

    /**
     * 不保存编辑页面并放弃时点击“放弃”按钮
     */
    fun backQuitClick(spec: TrackSpec) {
        // Reported under the back popup page, not the editor page, so it is counted apart from
        // leaveClick.
        TrackReporter.report("diy_font_back_popup", "quit_click", spec)
    }

    /**
     * 保存编辑页面并放弃时点击“继续”按钮
     */
    fun backContinueClick(spec: TrackSpec) {
        TrackReporter.report("diy_font_back_popup", "continue_click", spec)
    }

    /**
     * 点击“重做”按钮
     */
    fun redoClick(spec: TrackSpec) {
        TrackReporter.report("diy_font_page", "redo_click", spec)
    }

    /**
     * 点击“完成”或点击屏幕将自动取消选中或确认字体时点击“确认”按钮
     */
    fun resultConfirmClick(spec: TrackSpec) {
        TrackReporter.report("diy_font_result_page", "confirm_click", spec)
    }

    /**
     * 点击屏幕自动取消选中或确认字体时点击“重写”按钮
     */
    fun resultRewriteClick(spec: TrackSpec) {
        TrackReporter.report("diy_font_result_page", "rewrite_click", spec)
    }

    /**
     * 进入到对应的结果页面
     */
    fun resultShow(spec: TrackSpec) {
        TrackReporter.report("diy_font_result_page", "show", spec)
    }

    /**
     * 点击“加入字体列表”按钮时
     */
    fun resultAdd(spec: TrackSpec) {
        TrackReporter.report("diy_font_result_page", "add", spec)
    }

    /**
     * 点击“在可聊天页面试用”按钮时
     */
    fun resultTryFont(spec: TrackSpec) {
        TrackReporter.report("diy_font_result_page", "try_font", spec)
    }

    /**
     * 点击“编辑”按钮时
     */
    fun resultEdit(spec: TrackSpec) {
        TrackReporter.report("diy_font_result_page", "edit", spec)
    }

    /**
     * 结果页解锁时
     */
    fun resultUnlock(spec: TrackSpec) {
        TrackReporter.report("diy_font_result_page", "unlock", spec)
    }

    /**
     * 点击保存时
     */
    fun saveClick(spec: TrackSpec) {
        TrackReporter.report("diy_font_page", "save_click", spec)
    }

    /**
     * 保存弹窗点击“继续”时
     */
    fun saveContinueClick(spec: TrackSpec) {
        // Save popup events; autoFillClick further down reports under this same page name.
        TrackReporter.report("diy_font_save_popup", "continue_click", spec)
    }

    /**
     * 点击创建时
     */
    fun confirmCreateClick(spec: TrackSpec) {
        // The create confirmation page keeps its own page name, separate from the editor and
        // result pages.
        TrackReporter.report("confirm_diy_fonts_page", "create_click", spec)
    }

    /**
     * 返回，继续编辑
     */
    fun confirmBackClick(spec: TrackSpec) {
        TrackReporter.report("confirm_diy_fonts_page", "back_click", spec)
    }

    /**
     * 确认前往弹出时
     */
    fun confirmShow(spec: TrackSpec) {
        TrackReporter.report("confirm_diy_fonts_page", "show", spec)
    }

    /**
     * 点击自动填充时
     */
    fun autoFillClick(spec: TrackSpec) {
        // Logged under the save popup, while the undo and redo buttons log under the editor page.
        TrackReporter.report("diy_font_save_popup", "auto_fill_click", spec)
    }

    /**
     * 点击撤销时
     */
    fun undoClick(spec: TrackSpec) {
        TrackReporter.report("diy_font_page", "undo_click", spec)
    }

}
