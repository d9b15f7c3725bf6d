package com.bralerix.zallerio.model.ins

import androidx.annotation.DrawableRes

/**
 * The banner row that leads to the Instagram-style pages; [resId] is its picture.
 */
class InsGroup(@DrawableRes val resId: Int)
