package com.bralerix.zallerio.model.ins

import com.bralerix.app.data.model.theme.pack.ThemePackItem

/**
 * The icon-pack carousel row inserted into the cool-font list.
 */
class IconGroup(val dataList: List<ThemePackItem>?)
