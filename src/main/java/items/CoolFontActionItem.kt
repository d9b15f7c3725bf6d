package items

/** The view model's name for the preview grid's action cell (ZalleRioActionItem). */
typealias CoolFontActionItem = zallerio.ZalleRioActionItem
