package highlight

import com.bralerix.app.data.model.highlight.HighlightItem

/**
 * One highlight guide: the highlight and the background its frame is drawn on.
 */
class HighlightEntry(val item: HighlightItem, val backgroundRes: Int)
