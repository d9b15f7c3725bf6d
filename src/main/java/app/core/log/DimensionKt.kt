package app.core.log

import android.content.Context

// Function forms of the dp extensions in DisplayKt.kt. They live in their own file because each
// would compile to the same JVM method as its extension twin there.

fun dpToPx(dp: Float): Float = dp.dpToPx()

fun dpToPx(dp: Int): Float = dp.dpToPx()

/** Whole pixels, truncated: 5f at density 2.75 gives 13. */
fun Context.dpToPx(dp: Float): Int = dp.dpToPx().toInt()

fun Int.dpToPxInt(): Int = dpToPx().toInt()
