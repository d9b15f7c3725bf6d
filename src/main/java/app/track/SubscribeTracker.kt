package app.track

import com.bralerix.app.data.model.subscribe.ProductConfig
import com.bralerix.app.track.TrackSpec

/**
 * Events of the subscription page, under the page key "subscribe_page". The spec's page name is the
 * page the user came from; the products go in as extras for the one event only.
 */
object SubscribeTracker {

    private const val PAGE = "subscribe_page"

    /** The products shown, as "sku:price" joined by ",". */
    fun reportShow(spec: TrackSpec?, products: List<Pair<String, String>>) =
        report("show", spec, "products" to products.joinToString(",") { "${it.first}:${it.second}" })

    fun subscribePurchaseClickEvent(spec: TrackSpec?, product: ProductConfig?) = report("purchase_click", spec, product)

    fun reportBuyStart(spec: TrackSpec?, product: ProductConfig?) = report("buy_start", spec, product)

    fun reportBuySuccess(spec: TrackSpec?, product: ProductConfig?) = report("buy_success", spec, product)

    fun reportBuyFail(spec: TrackSpec?, product: ProductConfig?) = report("buy_fail", spec, product)

    private fun report(action: String, spec: TrackSpec?, product: ProductConfig?) =
        report(action, spec, "sku" to product?.sku, "price" to product?.price)

    private fun report(action: String, spec: TrackSpec?, vararg extras: Pair<String, String?>) {
        val reported = spec ?: TrackSpec()
        extras.forEach { reported.putExtra(it.first, it.second) }
        TrackReporter.report(PAGE, action, reported)
        reported.removeExtras(*extras.map { it.first }.toTypedArray())
    }
}
