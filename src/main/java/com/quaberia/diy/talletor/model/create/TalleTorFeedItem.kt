package com.quaberia.diy.talletor.model.create

import com.bralerix.app.data.model.common.Item

/** A saved DIY text art as a list row; [isEdit] shows its delete button. */
class TalleTorFeedItem(val key: String, val content: String) : Item {
    var isEdit: Boolean = false
}
