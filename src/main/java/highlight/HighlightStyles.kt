/*
 * Picks a guide background from the four drawables, cycling so any integer index works.
 */
package highlight

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The four guide backgrounds, taken in turn.
 */
object HighlightStyles {
    private val backgrounds = intArrayOf(
        R.drawable.bg_highlight_guide_group_1,
        R.drawable.bg_highlight_guide_group_2,
        R.drawable.bg_highlight_guide_group_3,
        R.drawable.bg_highlight_guide_group_4
    )

    /**
     * floorMod keeps negative indexes in range: 5 gives the second drawable and -1 the fourth.
     */
    fun forIndex(index: Int): Int = backgrounds[Math.floorMod(index, backgrounds.size)]
}
