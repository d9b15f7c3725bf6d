package com.bralerix.app.data.model.common

import androidx.annotation.Keep

/** The time server's answer: the current time in milliseconds since the epoch. */
@Keep
data class ServerTime(val timestamp: Long = 0L)
