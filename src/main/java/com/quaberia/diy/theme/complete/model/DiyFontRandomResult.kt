package com.quaberia.diy.theme.complete.model

import com.bralerix.font.FontInfo

/** A font picked at random (and downloaded) for the completed theme. */
data class DiyFontRandomResult(val info: FontInfo)
