package com.bralerix.menu.model

/** The "make your own theme" card at the head of the menu's own-theme list. */
class MenuCustomize

/** The "find more" card at the end of the menu's recommended-theme list. */
class MenuFindMore
