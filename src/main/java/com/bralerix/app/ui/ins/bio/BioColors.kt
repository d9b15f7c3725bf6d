package com.bralerix.app.ui.ins.bio

import android.graphics.Color

/** The card colours that bios take in turn. */
object BioColors {
    private val colors = listOf(
        Color.parseColor("#FFF7D9E3"),
        Color.parseColor("#FFDCEBFA"),
        Color.parseColor("#FFE3F4DF"),
        Color.parseColor("#FFFFF0D6"),
        Color.parseColor("#FFE9E1F8"),
    )

    fun colors(): List<Int> = colors
}
