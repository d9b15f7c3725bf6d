package com.bralerix.font

import java.io.File
import java.io.Serializable

/** A keyboard font: its shown name and the font file it is drawn with (none: the system font). */
data class FontInfo(
    val fontName: String,
    var fontPath: String? = null,
) : Serializable {
    /** The server key of a DIY font; its name when none was given. */
    var key: String = fontName

    /** The server file of a downloadable DIY font; null for the built-in ones. */
    var font: Download? = null

    val isBuiltIn: Boolean
        get() = font == null

    val isDownloaded: Boolean
        get() = !fontPath.isNullOrEmpty() && File(fontPath!!).isFile

    /** Takes the downloaded file of [font] as this font's file. */
    fun applyFont(font: Download) {
        this.font = font
        fontPath = font.enLocalPath
    }

    /** A font file on the server and where it was saved. */
    class Download(private val url: String) : Serializable {
        var enLocalPath: String? = null

        fun getDownloadUrl(): String = url
    }
}
