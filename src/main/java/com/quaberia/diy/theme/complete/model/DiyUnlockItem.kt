package com.quaberia.diy.theme.complete.model

/** A locked part of a finished DIY theme, by its DIY tab type (see DiyTabNames). */
data class DiyUnlockItem(val type: Int)
