/*
 * Wraps one Play BillingClient. addSkus records each SKU's type and loads its store details once
 * connect succeeds, and buySku launches the purchase flow with those details. Ownership lives in
 * one MutableStateFlow per SKU, which only onPurchased and refreshPurchases change. connect shares
 * one pending connection among its callers. As a lifecycle observer, the repository connects on
 * create and rereads purchases on every resume.
 */
package com.bralerix.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume

/**
 * Play Billing behind the app: the SKUs it sells, their store details, which are owned, and the
 * purchase flow. A SKU counts as purchased only when the store's purchase list says so; nothing
 * else sets it. Callbacks arrive on the main thread.
 */
class BillingRepository(context: Context) : DefaultLifecycleObserver, PurchasesUpdatedListener {

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * This repository is the purchases-updated listener, so every flow that buySku launches ends
     * in onPurchasesUpdated.
     */
    private val client = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /** SKU to its type ("subs" or "inapp"). */
    private val skuTypes = ConcurrentHashMap<String, String>()
    /**
     * Only queryDetails fills this map, so a SKU has no price and cannot be bought until its
     * details arrive.
     */
    private val skuDetails = ConcurrentHashMap<String, SkuDetails>()
    /**
     * Holds the latest purchase for each owned SKU; an entry is removed when a refresh no longer
     * lists the SKU.
     */
    private val purchases = ConcurrentHashMap<String, Purchase>()
    /**
     * Holds one flow per SKU that was asked about or bought. Entries are never removed, so
     * collectors of isSkuPurchased see later changes.
     */
    private val purchased = ConcurrentHashMap<String, MutableStateFlow<Boolean>>()

    private var connection: CompletableDeferred<Boolean>? = null

    /**
     * tryEmit never suspends: with no collector the step is lost, and a collector more than eight
     * steps behind misses it.
     */
    private val _skuBuyProcessState = MutableSharedFlow<SkuBuyProcess>(extraBufferCapacity = 8)
    val skuBuyProcessState: Flow<SkuBuyProcess> = _skuBuyProcessState

    /** Adds SKUs to sell and fetches their details once connected. */
    fun addSkus(skus: List<String>, type: String) {
        skus.forEach { skuTypes[it] = type }
        scope.launch {
            // If connecting fails, the details are not fetched and nothing here tries again.
            if (connect().await()) queryDetails(skus, type)
        }
    }

    fun getProductPrice(sku: String): ProductPrice {
        val details = skuDetails[sku]
        // Example: details with period "P1M" give periodDay 30; an unknown SKU gives ("", 0).
        return ProductPrice(details?.price.orEmpty(), periodDays(details?.subscriptionPeriod))
    }

    fun isSkuPurchased(sku: String): StateFlow<Boolean> = purchasedFlow(sku)

    /** True when the store's last answer listed the SKU as purchased. */
    fun isPurchased(sku: String): Boolean = purchasedFlow(sku).value

    fun getSkuDetailsForValue(sku: String): SkuDetails? = skuDetails[sku]

    fun getResultPurchase(sku: String): Purchase? = purchases[sku]

    /** Starts the store's purchase flow; its end comes through [skuBuyProcessState]. */
    fun buySku(activity: Activity, sku: String) {
        _skuBuyProcessState.tryEmit(SkuBuyProcess.SKU_BUY_START)
        val details = skuDetails[sku]
        // SKU_BUY_START was already emitted, so listeners see START and then FAIL.
        if (details == null || !client.isReady) {
            Log.w(TAG, "buySku: $sku is not available (details ${details != null}, ready ${client.isReady})")
            _skuBuyProcessState.tryEmit(SkuBuyProcess.SKU_BUY_FAIL)
            return
        }
        val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
        if (result.responseCode != BillingResponseCode.OK) {
            // A launch that does not return OK is passed on as if the store had called back, so it
            // ends as CANCEL or FAIL.
            onPurchasesUpdated(result, null)
        }
    }

    /**
     * Asks the store which SKUs are owned and updates every known SKU. Returns false, changing
     * nothing, when the store could not answer.
     */
    suspend fun refreshPurchases(): Boolean {
        if (!connect().await()) return false
        val owned = mutableMapOf<String, Purchase>()
        // Runs one query per SKU type in use; with no SKUs added yet, subscriptions are still
        // checked.
        for (type in skuTypes.values.toSet().ifEmpty { setOf(BillingClient.SkuType.SUBS) }) {
            // Any failed type returns before any state changes, so a partial answer never marks
            // owned SKUs as unowned.
            val list = queryPurchases(type) ?: return false
            // Pending purchases are not counted as owned. A purchase can cover several SKUs, and
            // each of them maps to it.
            list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .forEach { purchase -> purchase.skus.forEach { owned[it] = purchase } }
        }
        (skuTypes.keys + purchased.keys).forEach { sku ->
            owned[sku]?.let { purchases[sku] = it } ?: purchases.remove(sku)
            // Every SKU known from addSkus or asked about is set here, so one that is missing from
            // the answer turns false.
            purchasedFlow(sku).value = owned.containsKey(sku)
        }
        return true
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val code = billingResult.responseCode
        val bought = purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        when {
            // Success needs an OK code and at least one completed purchase; an OK that carries
            // only pending purchases falls through to FAIL.
            code == BillingResponseCode.OK && bought.isNotEmpty() -> {
                bought.forEach { onPurchased(it) }
                _skuBuyProcessState.tryEmit(SkuBuyProcess.SKU_BUY_SUCCESS)
            }
            code == BillingResponseCode.USER_CANCELED -> _skuBuyProcessState.tryEmit(SkuBuyProcess.SKU_BUY_CANCEL)
            else -> {
                Log.w(TAG, "purchase ended: $code ${billingResult.debugMessage}")
                _skuBuyProcessState.tryEmit(SkuBuyProcess.SKU_BUY_FAIL)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        connect()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Rereads ownership each time the owner resumes, which picks up changes made outside the
        // app.
        scope.launch { refreshPurchases() }
    }

    private fun onPurchased(purchase: Purchase) {
        purchase.skus.forEach {
            this.purchases[it] = purchase
            purchasedFlow(it).value = true
        }
        // A purchase the app does not acknowledge within three days is refunded by the store.
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            client.acknowledgePurchase(params) {
                if (it.responseCode != BillingResponseCode.OK) Log.w(TAG, "acknowledge: ${it.debugMessage}")
            }
        }
    }

    private fun purchasedFlow(sku: String) = purchased.getOrPut(sku) { MutableStateFlow(false) }

    /** Connects once; a lost or failed connection is retried on the next call. */
    private fun connect(): Deferred<Boolean> {
        // A still-pending attempt is reused. A completed one, true or false, is not, so after a
        // failure or a disconnect the next call starts over.
        connection?.takeIf { it.isActive }?.let { return it }
        if (client.isReady) return CompletableDeferred(true)
        val pending = CompletableDeferred<Boolean>().also { connection = it }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val ok = billingResult.responseCode == BillingResponseCode.OK
                if (!ok) Log.w(TAG, "billing setup: ${billingResult.debugMessage}")
                // complete takes only the first value, so a disconnect after a successful setup
                // does not change the answer already given.
                pending.complete(ok)
            }

            override fun onBillingServiceDisconnected() {
                pending.complete(false)
            }
        })
        return pending
    }

    private suspend fun queryDetails(skus: List<String>, type: String) = suspendCancellableCoroutine { cont ->
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()
        client.querySkuDetailsAsync(params) { result, list ->
            if (result.responseCode == BillingResponseCode.OK) {
                list.orEmpty().forEach { skuDetails[it.sku] = it }
            } else {
                Log.w(TAG, "sku details: ${result.debugMessage}")
            }
            cont.resume(Unit)
        }
    }

    /**
     * null, not an empty list, marks a failed query, so refreshPurchases can tell a failure from
     * owning nothing.
     */
    private suspend fun queryPurchases(type: String): List<Purchase>? = suspendCancellableCoroutine { cont ->
        client.queryPurchasesAsync(type) { result, list ->
            cont.resume(if (result.responseCode == BillingResponseCode.OK) list else null)
        }
    }

    companion object {
        private const val TAG = "BillingRepository"
        /**
         * Matches exactly one number and one unit; a compound period such as "P1Y2M" fails
         * matchEntire and gives 0.
         */
        private val PERIOD = Regex("P(\\d+)([DWMY])")

        /** Days in an ISO 8601 period such as "P1W" or "P1Y"; 0 when there is none. */
        private fun periodDays(period: String?): Int {
            val match = period?.let { PERIOD.matchEntire(it) } ?: return 0
            val unit = when (match.groupValues[2]) {
                "W" -> 7
                "M" -> 30
                "Y" -> 365
                else -> 1
            }
            // Months count as 30 days and years as 365: "P1W" gives 7 and "P3M" gives 90.
            return match.groupValues[1].toInt() * unit
        }
    }
}
