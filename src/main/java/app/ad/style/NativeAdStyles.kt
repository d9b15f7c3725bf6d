/*
 * Maps a native style number to the binding of one MAX native layout, ad_native_max, with its
 * title, body, icon, media, CTA, advertiser and options view ids.
 */
package app.ad.style

import app.ads.style.BannerStyles
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The MAX native layout of a style: the styles BannerStyles knows share one MAX layout. */
object NativeAdStyles {

    class AdViewBinding(
        val layoutId: Int,
        val titleId: Int,
        val bodyId: Int,
        val iconId: Int,
        val mediaId: Int,
        val ctaId: Int,
        val advertiserId: Int,
        val optionsId: Int,
    )

    class NativeAdStyle(val adViewBinding: AdViewBinding)

    private val maxNative = NativeAdStyle(
        AdViewBinding(
            R.layout.ad_native_max, R.id.ad_title, R.id.ad_body, R.id.ad_icon, R.id.ad_media,
            R.id.ad_cta, R.id.ad_advertiser, R.id.ad_options,
        )
    )

    /**
     * oid is not consulted: every style BannerStyles knows, for example 7 or 107, gets the same
     * shared instance.
     */
    fun find(oid: String, style: Int): NativeAdStyle? = if (BannerStyles.find(style) != null) maxNative else null
}
