package com.bralerix.zallerio

import com.bralerix.modularization.ZalleRio
import com.bralerix.zallerio.model.ZalleRioResouce

/**
 * Cool-font text for names that leave the app, such as the label of a home-screen shortcut; it
 * gives the same text as the app's lists show.
 */
class CoolFontsManager private constructor() {

    fun convertText(text: String, resource: ZalleRioResouce?): String =
        ZalleRio.getInstance().getZalleRioString(text, resource)

    companion object {
        private val instance = CoolFontsManager()

        @JvmStatic
        fun getInstance(): CoolFontsManager = instance
    }
}
