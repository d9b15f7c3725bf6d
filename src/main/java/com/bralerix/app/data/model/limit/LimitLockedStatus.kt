package com.bralerix.app.data.model.limit

/**
 * The limited unlock as screens see it: [mode] 1 unlocked, 2 offer open, 3 over (see
 * LimitManager), and the seconds left of the unlock or of the offer in [countDownTime].
 */
data class LimitLockedStatus(val mode: Int, val countDownTime: Long)
