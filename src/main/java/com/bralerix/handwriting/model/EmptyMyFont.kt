package com.bralerix.handwriting.model

import android.graphics.Typeface

/** Stands for "no handwriting font yet": the own-font entry then opens the empty board. */
class EmptyMyFont : BaseFontItem(KEY) {

    override fun getTypeface(): Typeface = Typeface.DEFAULT

    companion object {
        const val KEY = "empty_my_font"
    }
}
