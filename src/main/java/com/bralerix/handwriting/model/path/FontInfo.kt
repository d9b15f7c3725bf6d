package com.bralerix.handwriting.model.path

import java.io.Serializable

/** A handwriting font the user made: its key (also its font file's name), name, creation time and drawn characters. */
class FontInfo(
    val key: String,
    var name: String,
    val createTime: Long,
    var fonts: MutableList<CharInfo> = ArrayList(),
) : Serializable
