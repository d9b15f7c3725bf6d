package app.ad.core

import android.util.Log

/**
 * 广告模块统一日志工具类。
 *
 * 默认关闭，可通过 [setEnabled] 开启。
 *
 * 宿主可通过 [setTag] 修改默认 TAG（默认 "AdPack"），方便与业务日志区分。
 *
 * 日志级别：
 * - [verbose]: 开始加载、加载成功
 * - [debug]: 展示、关闭
 * - [info]: 获得奖励
 * - [warn]: 加载失败、展示失败
 * - [error]: 配置错误
 */
object AdLogger {

    private var enabled = false
    private var tag = "AdPack"

    /** 设置是否启用日志，关闭后 verbose/debug/info/warn/error 均不输出。 */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /** 设置日志 TAG，默认 "AdPack"。 */
    fun setTag(tag: String) {
        this.tag = tag
    }

    fun verbose(msg: () -> String) {
        // The message lambda runs only when logging is enabled, so disabled logging never builds
        // the string.
        if (enabled) Log.v(tag, msg())
    }

    fun debug(msg: () -> String) {
        if (enabled) Log.d(tag, msg())
    }

    fun info(msg: () -> String) {
        if (enabled) Log.i(tag, msg())
    }

    fun warn(msg: () -> String) {
        if (enabled) Log.w(tag, msg())
    }

    /** Short forms and the object itself under the names some callers use. */
    val instance: AdLogger get() = this

    fun i(msg: () -> String) = info(msg)

    fun d(msg: () -> String) = debug(msg)

    /**
     * 请仔细检查 AdConfig
     */
    fun error(msg: () -> String) {
        // Config errors are logged here, but they stay silent unless setEnabled(true) was called.
        if (enabled) Log.e(tag, msg())
    }

}
