package com.bralerix.modularization

import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce

/** Text written in a cool font, for the modules that show names and letters in one. */
class ZalleRio private constructor() {

    /** The text in the font's letters; a null font leaves it plain. */
    fun getZalleRioString(text: String, resource: ZalleRioResouce?): String =
        if (resource == null) text else ZalleRioManager.getInstance().getZalleRioString(text, resource)

    companion object {
        private val instance = ZalleRio()

        @JvmStatic
        fun getInstance(): ZalleRio = instance
    }
}
