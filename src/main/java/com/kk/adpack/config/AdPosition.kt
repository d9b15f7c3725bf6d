package com.kk.adpack.config

import androidx.annotation.Keep

/**
 * One oid: its units by level (each level a list of ids), how many ads to keep (count), whether
 * to refill after a show (refill 1), how loads report (loadStrategy 0 immediate, 1 sequential,
 * 2 priority within timeout ms) and whether to start loaders one main-loop turn apart
 * (scatterLoading 1). format and style apply to ids that give none.
 */
@Keep
data class AdPosition(
    val oid: String? = null,
    val format: Int? = null,
    val style: Int? = null,
    val bannerExtra: BannerExtra? = null,
    val ads: List<List<AdId?>?>? = null,
    val loadStrategy: Int? = null,
    val timeout: Long? = null,
    val refill: Int? = null,
    val count: Int? = null,
    val scatterLoading: Int? = null,
)
