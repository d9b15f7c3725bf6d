package com.bralerix.zallerio.model.ins

/**
 * The highlight guides inserted as one row into the cool-font list.
 */
class HighlightGuideGroup(val guides: List<HighlightGuide>?)
