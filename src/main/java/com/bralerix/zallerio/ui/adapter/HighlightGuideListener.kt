/*
 * Callbacks for taps on a guide group or a single guide; HighlightGuideGroupAdapter calls
 * onGuideClicked.
 */
package com.bralerix.zallerio.ui.adapter

import com.bralerix.zallerio.model.ins.HighlightGuide
import com.bralerix.zallerio.model.ins.HighlightGuideGroup

interface HighlightGuideListener {
    fun onGroupClicked(group: HighlightGuideGroup)
    fun onGuideClicked(guide: HighlightGuide)
}
