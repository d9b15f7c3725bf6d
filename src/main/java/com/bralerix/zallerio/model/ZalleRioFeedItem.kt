package com.bralerix.zallerio.model

import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.app.data.model.common.Item
import status.CoolFontStatus

/**
 * One page of the cool-font feed: the font, its button state, its letters in the font
 * ([contents]) and the quotes shown written in it.
 */
class ZalleRioFeedItem(
    val resource: ZalleRioResouce,
    var status: CoolFontStatus,
    val contents: List<Item>,
) {
    var talletorList: List<BritenixContent> = emptyList()
}
