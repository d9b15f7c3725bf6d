package com.bralerix.app.main.mine.zallerio

import com.bralerix.zallerio.model.ZalleRioResouce
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource

/**
 * One row of "my cool fonts": [TYPE_CUSTOM] a font the user made ([resource]), [TYPE_ADD] the
 * entry that opens the editor, [TYPE_DOWNLOADED] a font the user added from the list ([coolFont]).
 * [name] is the text the row shows.
 */
class ZalleRioItem(
    val name: String,
    val type: Int,
    val resource: DiyZalleRioResource? = null,
    val coolFont: ZalleRioResouce? = null,
) {
    companion object {
        const val TYPE_CUSTOM = 1
        const val TYPE_ADD = 2
        const val TYPE_DOWNLOADED = 3
    }
}
