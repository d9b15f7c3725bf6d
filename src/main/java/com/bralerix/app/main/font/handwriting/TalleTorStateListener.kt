package com.bralerix.app.main.font.handwriting

import com.bralerix.app.data.model.common.Item
import com.quaberia.diy.talletor.model.create.TalleTorFeedItem

/**
 * Clicks on the rows of the user's own creations: the handwriting font rows (item forms) and the
 * DIY text art rows (key forms). A listener overrides the ones its list sends.
 */
interface TalleTorStateListener {
    fun onItemClick(fontItem: Item) {}
    fun onItemHold(item: Item) {}
    fun onItemShare(fontItem: Item) {}
    fun onItemEdit(fontKey: String) {}
    fun onItemDelete(fontKey: String) {}

    fun onEdit(key: String) {}
    fun onDelete(key: String) {}
    fun onCopy(item: TalleTorFeedItem) {}
}
