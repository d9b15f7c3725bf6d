package status

/** Where one cool font stands for this user, in the order a font moves through. */
enum class CoolFontStatus {
    /** VIP font: needs an unlock (rewarded ad) or a subscription first. */
    LOCKED,

    /** Free or unlocked, not downloaded yet. */
    ADD,
    DOWNLOADING,

    /** Downloaded, not the keyboard's font. */
    APPLY,

    /** The keyboard's current font. */
    APPLIED,
}
