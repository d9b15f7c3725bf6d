package com.bralerix.handwriting.model.path

import android.graphics.Path
import java.io.Serializable

/** One stroke the user drew for a character: its points as x,y pairs and its pen width. */
class PathInfo(val points: List<Float>, val width: Float) : Serializable {

    fun toPath(): Path = Path().apply {
        var i = 0
        while (i + 1 < points.size) {
            if (i == 0) moveTo(points[0], points[1]) else lineTo(points[i], points[i + 1])
            i += 2
        }
    }
}
