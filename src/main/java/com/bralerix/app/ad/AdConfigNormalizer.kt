/*
 * Parses an ad configuration from JSON with Gson, then rewrites every ad id so that it carries an
 * explicit source and a reduced format. A parse failure prints its stack trace and yields null. A
 * null config, position or id stays null. An id with no format of its own takes its position's
 * format. That full format picks the source (20 and up TopOn, 10 to 19 MAX, otherwise AdMob), and
 * only then is the format reduced.
 */
package com.bralerix.app.ad

import android.util.Log
import config.DevFlags
import com.google.gson.Gson
import com.kk.adpack.config.AdConfig
import com.kk.adpack.config.AdId
import com.kk.adpack.config.AdPosition

fun parse(gson: Gson, json: String): AdConfig? {
    val config = try {
        gson.fromJson(json, AdConfig::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    // Reached with null after a parse failure, and normalize passes that null straight through.
    return config.normalize()
}

private fun AdConfig?.normalize(): AdConfig? {
    val config = this ?: return null
    return config.copy(adPositions = config.adPositions?.map { it.normalize() })
}

private fun AdPosition?.normalize(): AdPosition? {
    val position = this ?: return null
    val positionFormat = position.format
    return position.copy(
        ads = position.ads?.map { adList ->
            adList?.map { id ->
                id?.normalize(positionFormat)
            }
        },
    )
}

private fun AdId?.normalize(positionFormat: Int?): AdId? {
    val id = this ?: return null
    // An id with no format on itself or its position becomes a null element in its list rather
    // than being removed.
    val format = id.format ?: positionFormat ?: return null
    // The id's own source wins; otherwise the source is derived from the unreduced format, so this
    // must run before normalizeFormat.
    val source = id.source ?: sourceFor(format)
    val normalizedFormat = normalizeFormat(format)
    val scenario = id.scenarioId.orEmpty()
    if (DevFlags.DEV) Log.i("AdPack", "normalize: finalFormat = $format , normalizedSource = $source , normalizedFormat = $normalizedFormat , scenario = $scenario")
    return AdId(
        normalizedFormat,
        id.value,
        id.priority,
        source,
        refill = id.refill,
        scenarioId = scenario,
    )
}

/**
 * Format 23 gives 3, 14 gives 4 and 7 stays 7; values below 20 keep only their last digit.
 */
private fun normalizeFormat(format: Int): Int {
    return if (format >= 20) {
        format - 20
    } else {
        (format % 10)
    }
}


private fun sourceFor(format: Int): String {
    return if (format >= 20) {
        "TopOn"
    } else if (format >= 10) {
        "MAX"
    } else {
        "AdMob"
    }
}
