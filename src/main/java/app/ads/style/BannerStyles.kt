/*
 * Turns a style number into a BannerStyle01–15 style through a list of factories; each lookup
 * calls that style's create() again.
 */
package app.ads.style

import adstyle.AdStyle

/** The native styles by number: 1 to 15, or 101 to 115 as positions give them, are BannerStyle01–15. */
object BannerStyles {
    private val styles: List<() -> AdStyle> = listOf(
        { BannerStyle01.create() }, { BannerStyle02.create() }, { BannerStyle03.create() }, { BannerStyle04.create() },
        { BannerStyle05.create() }, { BannerStyle06.create() }, { BannerStyle07.create() }, { BannerStyle08.create() },
        { BannerStyle09.create() }, { BannerStyle10.create() }, { BannerStyle11.create() }, { BannerStyle12.create() },
        { BannerStyle13.create() }, { BannerStyle14.create() }, { BannerStyle15.create() },
    )

    fun find(style: Int): AdStyle? {
        // Positions add 100, so 103 and 3 both give index 2, BannerStyle03. The values 0, 16, 116
        // and negative numbers fall outside the list and give null.
        val number = if (style > 100) style - 100 else style
        return styles.getOrNull(number - 1)?.invoke()
    }
}
