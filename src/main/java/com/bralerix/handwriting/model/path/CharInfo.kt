package com.bralerix.handwriting.model.path

import java.io.Serializable

/** The strokes drawn for one character [key]. */
class CharInfo(val key: String, val paths: List<PathInfo>) : Serializable {

    fun isNotEmpty(): Boolean = key.isNotEmpty() && paths.isNotEmpty()

    fun toDrawPaths(): List<DrawPath> = paths.map { DrawPath(it.toPath(), it.width) }

    companion object {
        @JvmField
        val EMPTY = CharInfo("", emptyList())
    }
}
