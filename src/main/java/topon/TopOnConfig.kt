/*
 * Holds process-wide TopOn state: native ad options keyed by style string, and one revenue
 * listener. Both are set when a TopOnProvider is constructed.
 */
package topon

import com.anythink.core.api.ATAdInfo
import nativead.TopOnNativeAdOptions
import revenue.OnRevenueListener

internal object TopOnConfig {


    private var revenueListener: OnRevenueListener? = null

    private val optionsByStyle: HashMap<String, TopOnNativeAdOptions> = HashMap()

    fun getOptionsByStyle(style: Int): TopOnNativeAdOptions? {
        val styleKey = style.toString()
        // An unknown style falls back to the "101" entry. For example, style 7 with keys {"101"}
        // returns that entry; if neither key exists, the result is null.
        val key = if (optionsByStyle.containsKey(styleKey)) styleKey else "101"
        return optionsByStyle[key]
    }

    fun setOptions(options: Map<String, TopOnNativeAdOptions>?) {
        // Null keeps the current map; any other map replaces it whole rather than merging.
        if (options == null) return
        optionsByStyle.clear()
        optionsByStyle.putAll(options)
    }


    fun reportRevenue(oid: String, info: ATAdInfo?) {
        revenueListener?.onRevenue(oid, info)
    }

    fun setRevenueListener(revenueListener: OnRevenueListener?) {
        this.revenueListener = revenueListener
    }
}
