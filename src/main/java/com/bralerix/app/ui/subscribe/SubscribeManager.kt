package com.bralerix.app.ui.subscribe

import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import appcontext.AppContextHolder
import com.android.billingclient.api.BillingClient
import com.bralerix.app.data.model.subscribe.ProductConfig
import com.bralerix.app.data.model.subscribe.SubscribeConfig
import com.bralerix.billing.Billing
import config.ConfigStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import prefs.PrefsUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Whether the user is subscribed. The answer is kept in preferences so it holds before billing
 * connects, and only billing's purchase list changes it ([refreshState], or the subscription page
 * through [updateSubscribed]). Callers read it as a property or a function, on the manager or on
 * [SubscribeState]; all forms give the same answer.
 */
object SubscribeManager {

    private const val TAG = "SubscribeManager"
    private const val KEY_SUBSCRIBED = "subscribe_manager_subscribed"
    private const val CONFIG_KEY = "subscribe_config"

    @Volatile
    private var subscribed = false

    @Volatile
    private var loaded = false

    /** Set when the state changes; read once by [isSubscribeChanged]. */
    private val changed = AtomicBoolean(false)

    private val status = MutableLiveData<Boolean>()

    private val scope = MainScope()

    val instance: SubscribeManager
        get() = this

    @get:JvmName("subscribedState")
    val isSubscribed: Boolean
        get() = state()

    fun isSubscribed(): Boolean = state()

    fun isVip(): Boolean = state()

    /** True once the stored state has been read. */
    fun isInitialized(): Boolean = loaded

    /** True when the config offers any product, i.e. subscriptions are on sale. */
    fun isSubscribeEnabled(): Boolean = getSubscribeConfig().subs.any { it.isActive }

    /** True once after each change of the state, then false until the next change. */
    fun isSubscribeChanged(): Boolean = changed.getAndSet(false)

    /** The state, emitted on every change. */
    fun subscribeStatus(): LiveData<Boolean> {
        if (status.value == null && AppContextHolder.getContext() != null) status.value = state()
        return status
    }

    fun subscribeStatusLiveData(): LiveData<Boolean> = subscribeStatus()

    fun subscribeStateLiveData(): LiveData<Boolean> = subscribeStatus()

    fun subscriptionStatus(): LiveData<Boolean> = subscribeStatus()

    /** The products from the app's config (key "subscribe_config"); fresh objects on each call. */
    fun getSubscribeConfig(): SubscribeConfig {
        val subs = mutableListOf<ProductConfig>()
        try {
            val array = JSONObject(ConfigStore.getInstance().getString(CONFIG_KEY)).getJSONArray("subs")
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                subs += ProductConfig(item.getString("sku"), item.optString("price"), item.optBoolean("isActive", true))
                    .apply { periodDays = item.optInt("periodDays") }
            }
        } catch (e: JSONException) {
            Log.w(TAG, "getSubscribeConfig: no usable $CONFIG_KEY", e)
        }
        return SubscribeConfig(subs)
    }

    /** Asks billing which of the configured products are owned and stores the answer. */
    fun refreshState() {
        val skus = getSubscribeConfig().subs.map { it.sku }
        val billing = Billing.billingRepository
        billing.addSkus(skus, BillingClient.SkuType.SUBS)
        scope.launch {
            // When billing cannot answer, the stored state stays.
            if (billing.refreshPurchases()) {
                updateSubscribed(skus.any { billing.isPurchased(it) })
            }
        }
    }

    /** Stores the state billing reported. */
    fun updateSubscribed(subscribed: Boolean) {
        state()
        if (this.subscribed == subscribed) return
        this.subscribed = subscribed
        changed.set(true)
        PrefsUtils.putBoolean(KEY_SUBSCRIBED, subscribed)
        if (Looper.myLooper() == Looper.getMainLooper()) status.value = subscribed else status.postValue(subscribed)
    }

    /** Reads the stored state once a Context is there; not subscribed until then. */
    private fun state(): Boolean {
        if (!loaded && AppContextHolder.getContext() != null) {
            synchronized(this) {
                if (!loaded) {
                    subscribed = PrefsUtils.getBoolean(KEY_SUBSCRIBED, false)
                    loaded = true
                }
            }
        }
        return subscribed
    }

    /** The same state, for callers that read it through this name. */
    object SubscribeState {
        @get:JvmName("subscribedState")
        val isSubscribed: Boolean
            get() = state()

        fun isSubscribed(): Boolean = state()

        fun isSubscribeChanged(): Boolean = SubscribeManager.isSubscribeChanged()

        /** Subscribers are not offered subscriptions or unlocks. */
        fun isSubscriptionHidden(): Boolean = state()
    }
}
