package themeads

import com.bralerix.app.ad.InterstitialAd2

/**
 * Interstitial placement with key "tryout_theme_pack_group_item_i": preloaded by the theme and
 * keyboard lists, shown when a preview closes.
 */
object TryoutThemePackGroupItem : InterstitialAd2("tryout_theme_pack_group_item_i") {
    /** The placement itself, as the keyboard detail page names it. */
    val item: InterstitialAd2
        get() = this
}
