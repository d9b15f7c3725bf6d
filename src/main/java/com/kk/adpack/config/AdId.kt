package com.kk.adpack.config

import androidx.annotation.Keep

/**
 * One ad unit of a position as configured: format code, the network's unit id (value), priority
 * within its level, network (source "AdMob", "MAX" or "TopOn"), refill 1 to refill this unit
 * after a show, and the TopOn scenario id.
 */
@Keep
data class AdId(
    val format: Int? = null,
    val value: String? = null,
    val priority: Int? = null,
    val source: String? = null,
    val refill: Int? = null,
    val scenarioId: String? = null,
)
