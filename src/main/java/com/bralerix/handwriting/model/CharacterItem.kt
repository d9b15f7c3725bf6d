package com.bralerix.handwriting.model

import com.bralerix.handwriting.model.path.DrawPath

/** A character cell: its text when not drawn yet, or the strokes drawn for it. */
data class CharacterItem(
    val charText: String,
    var hasSelect: Boolean,
    var hasComplete: Boolean,
    val paths: List<DrawPath>
)
