package com.bralerix.appluck.data

/**
 * When a rewarded ad has not shown within [timeout] ms, the partner page at [link] may stand in
 * for it (if [enable]); staying [duration] seconds on it earns the reward.
 */
data class AppLuckRewardTimeoutConfig(
    val timeout: Long = 0,
    val enable: Boolean = false,
    val link: String? = null,
    val duration: Int = 0
)
