/*
 * Holds one ad slot's settings: source, format code, load priority, ad key, refill flag, style,
 * banner extras and scenario id.
 */
package com.kk.adpack.config

import androidx.annotation.Keep

@Keep
data class AdUnit(
    val source: String, //广告来源
    val format: Int,
    val priority: Int = 0,          //加载的优先级
    val value: String,  //广告键
    val refill: Boolean,
    val style: Int,
    val bannerExtra: BannerExtra,   //banner额外参数
    val scenarioId: String,         //场景id
) {
    override fun toString(): String {
        // For format 6 the log text leaves out scenarioId; every other format includes it.
        return if (format == 6) {
            "AdUnit(source='$source', format=$format, priority=$priority, value='$value', " +
                    "refill=$refill, style=$style)"
        } else {
            "AdUnit(source='$source', format=$format, priority=$priority, value='$value', " +
                    "refill=$refill, style=$style, scenarioId=$scenarioId)"
        }
    }
}
