package com.quaberia.diy.theme.res.button.model

/** The end of a button style download: its key, whether it worked, and the style read from it. */
data class LoadButtonResult(val key: String, val success: Boolean, val buttonInfo: ButtonInfo?)
