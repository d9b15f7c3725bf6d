/*
 * Settings a TopOnProvider copies into TopOnConfig when it is constructed.
 */
package topon

import nativead.TopOnNativeAdOptions
import revenue.OnRevenueListener

data class TopOnOptions(
    val options: Map<String, TopOnNativeAdOptions>,
    val onRevenueListener: OnRevenueListener
)
