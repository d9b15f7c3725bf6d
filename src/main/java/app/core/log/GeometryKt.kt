package app.core.log

import kotlin.math.atan2

fun angleBetweenLines(
    fX: Float,
    fY: Float,
    sX: Float,
    sY: Float,
    nfX: Float,
    nfY: Float,
    nsX: Float,
    nsY: Float
): Float {
    // Angle of the vector from the second point to the first, in -180..180 degrees.
    val angle1 = Math.toDegrees(atan2((fY - sY).toDouble(), (fX - sX).toDouble())).toFloat()
    val angle2 = Math.toDegrees(atan2((nfY - nsY).toDouble(), (nfX - nsX).toDouble())).toFloat()
    // Example: lines (1,0)-(0,0) and (0,1)-(0,0) give 0° and 90°, so 90.
    return shortestAngleDelta(angle1, angle2)
}

/**
 * Gives the shortest signed angular delta between two angles, expressed in degrees.
 *
 * ```kotlin
 * val delta1 = shortestAngleDelta(from = 0f, to = 90f)
 * // == 90f
 *
 * val delta2 = shortestAngleDelta(from = 90f, to = 0f)
 * // == -90f
 *
 * val delta3 = shortestAngleDelta(from = 0f, to = 270f)
 * // == -90f
 *
 * val delta4 = shortestAngleDelta(from = 270f, to = 0f)
 * // == 90f
 *
 * val delta5 = shortestAngleDelta(from = 175f, to = -175f)
 * // == 10f
 *
 * val delta6 = shortestAngleDelta(from = 175f, to = -170f)
 * // == 15f
 * ```
 *
 * For angles within -180..180 the delta lies within -180..180.
 */
private fun shortestAngleDelta(from: Float, to: Float): Float {
    // Example: from 350, to 10 gives 10 - 350 = -340, wrapped to 20.
    var result = (to % 360f) - (from % 360f)
    if (result < -180f) {
        result += 360f
    } else if (result > 180f) {
        result -= 360f
    }
    return result
}

/**
 * Returns [this] bounded if it was out of bounds
 *
 * Cropped if the value is out of min..max range
 */
fun Float.clamp(min: Float, max: Float): Float {
    // If min exceeds max, the result is min, since the lower bound is applied last.
    return this.coerceAtMost(max).coerceAtLeast(min)
}
