package com.kk.adpack.config

import androidx.annotation.Keep

/**
 * The ad configuration as shipped (assets/ad_config.json) and read by Gson: one position per oid,
 * aliases (alias oid to origin oid) and chains (chain oid to the oids tried in order).
 */
@Keep
data class AdConfig(
    val adPositions: List<AdPosition?>? = null,
    val adShares: Map<String, String>? = null,
    val adChains: Map<String, List<String>>? = null,
)
