package com.bralerix.app.main.mine.talletor

import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.app.data.model.britenix.BritenixItemProfile
import com.bralerix.app.data.model.common.Item

/** A downloaded text art, shown as "my text art"; [isEdit] shows its delete button. */
sealed class MineTalleTorOnlineItem(val profile: BritenixItemProfile) : Item {
    var isEdit: Boolean = false
}

/** A downloaded text art kept on its own: opens its detail by [data]'s key. */
class MineTalleTorContentItem(profile: BritenixItemProfile) : MineTalleTorOnlineItem(profile) {
    val data = BritenixContent(profile.content, profile.contentKey)
}

/** A downloaded text art saved from an online group: opens that group's page. */
class MineTalleTorGroupItem(profile: BritenixItemProfile) : MineTalleTorOnlineItem(profile) {
    val data: BritenixItemProfile
        get() = profile
}

/** The tile that opens the text art editor, first in the custom group. */
object MineTalleTorEntryItem : Item
