package letter

/** The detail screens' name for a preview grid cell; the preview adapters know it as ZalleRioLetter. */
typealias CoolFontLetter = zallerio.ZalleRioLetter
