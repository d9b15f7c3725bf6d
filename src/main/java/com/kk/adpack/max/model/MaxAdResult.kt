/*
 * Copies the format, network name, ad unit id and revenue out of an AppLovin MaxAd into a plain
 * value that callers can log or pass on.
 */
package com.kk.adpack.max.model

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat

data class MaxAdResult(
    val format: MaxAdFormat?,
    val networkName: String,
    val adUnitId: String,
    val revenue: Double,
) {
    /**
     * Empty string when format is null, otherwise the format's label.
     */
    val formatLabel: String
        get() = format?.label.orEmpty()

    companion object {
        fun parse(maxAd: MaxAd?): MaxAdResult {
            // A null ad yields an empty result (null format, empty strings, revenue 0.0), so
            // callers always get an object back.
            if (maxAd == null) {
                return MaxAdResult(
                    format = null,
                    networkName = "",
                    adUnitId = "",
                    revenue = 0.0,
                )
            }

            return MaxAdResult(
                format = maxAd.format,
                networkName = maxAd.networkName,
                adUnitId = maxAd.adUnitId,
                revenue = maxAd.revenue,
            )
        }
    }

    override fun toString(): String {
        return "MaxAdResult(format=$format, networkName=$networkName, adUnitId=$adUnitId, revenue=$revenue)"
    }
}
