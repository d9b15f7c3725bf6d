package com.quaberia.diy.theme.complete.model

import com.quaberia.diy.theme.res.button.model.ButtonInfo

/** A button style picked at random for the completed theme, with the border it is drawn with. */
data class DiyButtonRandomResult(
    val info: ButtonInfo?,
    val keyBorderStyle: Int,
    val keyBorderTransparency: Int,
    val backgroundUrl: String,
)
