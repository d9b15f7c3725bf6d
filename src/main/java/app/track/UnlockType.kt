package app.track

/** How a resource was unlocked, as reported in tracking: by subscription, by a reward ad, or by an ad for the next item. */
enum class UnlockType(val typeName: String) {
    VIP("vip"),
    AD("ad"),
    CA("ca")
}
