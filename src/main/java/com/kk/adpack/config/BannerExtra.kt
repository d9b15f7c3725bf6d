/*
 * Carries banner settings: orientation 2 maps to the key "bottom", and any other value, including
 * the default 0, maps to "top".
 */
package com.kk.adpack.config

import androidx.annotation.Keep

@Keep
data class BannerExtra(
    val bannerType: Int,
    val orientation: Int, //1 top/ 2 bottom
    val firstExpand: Int = 0,
) {
    val keyOrientation: String
        get() = if (orientation == 2) "bottom" else "top"

    override fun toString(): String {
        return "BannerExtra(bannerType=$bannerType, orientation=$orientation)"
    }

    companion object {
        fun createDefault(): BannerExtra {
            // Both fields are 0, so keyOrientation reads "top".
            return BannerExtra(0, 0)
        }
    }
}
