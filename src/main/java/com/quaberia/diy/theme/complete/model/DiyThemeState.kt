package com.quaberia.diy.theme.complete.model

/** State of a DIY theme's action button: 0 locked, 1 unlocked but not saved, 2 ready to apply. */
data class DiyThemeState(val type: Int)
