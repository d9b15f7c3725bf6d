package track

/** Which font entry of the keyboard toolbar was used. */
enum class FontEntryType(val value: String) {
    STICKER_FONT("sticker_font"),
    COOL_FONT("cool_font")
}
