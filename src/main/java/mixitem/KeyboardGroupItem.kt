package mixitem

import com.bralerix.app.data.model.keyboard.KeyboardListItem

/**
 * A horizontal row of keyboard themes in the mixed feed; pages of the same section add to [items].
 */
class KeyboardGroupItem(val items: MutableList<KeyboardListItem>)
