package com.quaberia.diy.theme.res.font

import android.content.Context
import android.net.Uri
import com.bralerix.font.FontInfo
import storage.FileUtils
import java.io.File

/** Where the font tab keeps the DIY fonts it downloads. */
class DiyFontControl {

    /** The local file of a server font, named after the last part of its address. */
    fun getFontFile(context: Context, font: FontInfo.Download): File {
        val root = FileUtils.getStorageDir(context, "custom_theme_font")
        val name = Uri.parse(font.getDownloadUrl()).lastPathSegment?.takeIf { it.isNotEmpty() }
            ?: font.getDownloadUrl().hashCode().toString()
        return File(root, name)
    }
}
