package mixitem

import highlight.HighlightEntry

/**
 * Up to four highlight guides shown together in the mixed feed.
 */
class HighlightGroup(val list: List<HighlightEntry>)
