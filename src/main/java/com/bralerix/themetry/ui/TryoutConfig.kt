package com.bralerix.themetry.ui

import android.graphics.drawable.Drawable

/**
 * The try-out screen's look for a theme: the background picture, whether it is shown blurred, the
 * action bar and mask colours, and whether the action colour still has to come from the picture.
 */
class TryoutConfig(val background: Drawable?) {
    var actionColor: Int = -1
    var maskColor: Int = 0
    var isBlur: Boolean = false
    var isFallback: Boolean = false

    val actionBarColor: Int get() = actionColor
}
