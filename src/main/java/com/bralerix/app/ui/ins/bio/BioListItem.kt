package com.bralerix.app.ui.ins.bio

import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.app.data.model.common.Item

/** One Instagram bio text of the bio list, with its card colour and its unlock and select state. */
class BioListItem(val content: BritenixContent, val color: Int) : Item {

    var unlock = false

    var select = false

    /** The same flag as [select], under the name the adapters use. */
    var isSelect: Boolean
        get() = select
        @JvmName("setSelectFlag")
        set(value) {
            select = value
        }

    val bio: BritenixContent
        get() = content

    fun getBritenixContent(): BritenixContent = content

    fun config(): BritenixContent = content
}
