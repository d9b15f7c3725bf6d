/*
 * Events are buffered in a list until start runs. start then sends them in arrival order, and
 * later events go out at once. initialize must be called before start. Every method that reads or
 * writes context, started or pending runs under the object's lock.
 */
package purchase

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

/**
 * Reports purchases and revenue events to the attribution log. Events that come before [start]
 * are held and sent by it, in order.
 */
object PurchaseReporter {

    private const val TAG = "PurchaseReporter"
    const val EVENT_PURCHASE = "subscribe_purchase"

    private var context: Context? = null
    private var started = false
    private val pending = mutableListOf<Pair<String, Bundle>>()

    @Synchronized
    fun initialize(context: Context) {
        // Only the application context is kept, so this singleton does not hold on to an activity.
        this.context = context.applicationContext
    }

    @Synchronized
    fun start() {
        check(context != null) { "PurchaseReporter.initialize must come first" }
        started = true
        pending.forEach { (name, params) -> send(name, params) }
        pending.clear()
    }

    @Synchronized
    fun logEvent(name: String, params: Bundle?) {
        // The bundle is copied so that later edits to the caller's bundle do not change a held
        // event; a null params becomes an empty bundle.
        val copy = Bundle(params ?: Bundle.EMPTY)
        if (started) send(name, copy) else pending += name to copy
    }

    /** One completed purchase, with the store's price for it. */
    fun reportTransaction(skuDetails: SkuDetails, purchase: Purchase) {
        logEvent(EVENT_PURCHASE, Bundle().apply {
            putString("sku", skuDetails.sku)
            putString("order_id", purchase.orderId)
            putString("currency", skuDetails.priceCurrencyCode)
            // Converts micros to currency units, so 4990000 becomes 4.99.
            putDouble("value", skuDetails.priceAmountMicros / 1e6)
        })
    }

    private fun send(name: String, params: Bundle) {
        // Keys are sorted, so the same parameters always log in the same order.
        Log.i(TAG, "event $name ${params.keySet().sorted().joinToString(",") { "$it=${params.get(it)}" }}")
    }
}
