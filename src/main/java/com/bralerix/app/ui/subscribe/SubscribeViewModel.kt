/*
 * Runs a subscription screen: on creation it publishes a fixed set of card images, then builds a
 * list of a header plus the active subscription products, registers every configured SKU with the
 * billing repository, and republishes the products as priced copies. The purchase-state flows of
 * all SKUs are combined into one subscribed flag, which switches the list to a header plus a
 * success row. purchase() stores the chosen product and SKU before starting the buy. The
 * buy-process observer later reads these stored values for tracking and transaction reporting.
 */
package com.bralerix.app.ui.subscribe

import purchase.PurchaseReporter
import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.subscribe.ProductConfig
import com.bralerix.app.data.model.subscribe.SubscribeCard
import com.bralerix.app.data.model.subscribe.SubscribeHeader
import com.bralerix.app.data.model.subscribe.SubscribeSuccessFul
import com.bralerix.app.track.TrackSpec
import com.bralerix.billing.Billing
import com.bralerix.billing.SkuBuyProcess
import app.core.log.ConsumableEvent
import app.core.log.NetworkUtil
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import extensions.getDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.track.SubscribeTracker

class SubscribeViewModel(application: Application) : AndroidViewModel(application) {
    val billingRepository = Billing.billingRepository

    private val _cardListEvent = MutableLiveData<List<SubscribeCard>>()
    val cardListEvent: LiveData<List<SubscribeCard>> = _cardListEvent

    private val _items = MutableLiveData<MutableList<Item>>()
    val items: LiveData<MutableList<Item>> = _items

    private val _subscribed = MutableLiveData<Boolean>()
    val subscribed: LiveData<Boolean> = _subscribed

    private val _subscribeHintEvent = MutableLiveData<ConsumableEvent<Int>>()
    val subscribeToastEvent: LiveData<ConsumableEvent<Int>> = _subscribeHintEvent

    /**
     * An empty value means no purchase was started, so sendTransaction() does nothing. onCleared()
     * resets it to empty.
     */
    private var currentBuySku = ""
    /**
     * Passed to every buy tracking call. It stays null until purchase() passes its network check.
     */
    private var currentProduct: ProductConfig? = null
    var trackSpec: TrackSpec? = null

    init {
        initSubscribe()
        observeSkuBuyProcessState()
    }

    /**
     * Removing before inserting keeps exactly one header, at index 0, even when the list already
     * holds one elsewhere.
     */
    private fun addSubscribeHeader(items: MutableList<Item>) {
        items.removeAll { it is SubscribeHeader }
        items.add(0, SubscribeHeader())
    }

    private suspend fun getSubscribeCards(): List<SubscribeCard> {
        return withContext(Dispatchers.Default) {
            mutableListOf<SubscribeCard>().apply {
                add(SubscribeCard(0, getDrawable(R.drawable.img_vip_card_1)))
                add(SubscribeCard(1, getDrawable(R.drawable.img_vip_card_2)))
                add(SubscribeCard(2, getDrawable(R.drawable.img_vip_card_3)))
                add(SubscribeCard(3, getDrawable(R.drawable.img_vip_card_4)))
                add(SubscribeCard(4, getDrawable(R.drawable.img_vip_card_5)))
                add(SubscribeCard(5, getDrawable(R.drawable.img_vip_card_6)))
                add(SubscribeCard(6, getDrawable(R.drawable.img_vip_card_7)))
                add(SubscribeCard(7, getDrawable(R.drawable.img_vip_card_8)))
            }
        }
    }

    /**
     * Order matters here. _items is set before updatePrices(), because updatePrices() reads
     * items.value and returns early when it is null. The show report runs after updatePrices(), so
     * it sees the priced copies.
     */
    private fun initSubscribe() {
        viewModelScope.launch {
            _cardListEvent.value = getSubscribeCards()

            // 查询订阅产品
            val newList = mutableListOf<Item>()
            addSubscribeHeader(newList)
            // 处理订阅商品
            val allSubs = SubscribeManager.getSubscribeConfig().subs
            val subs = allSubs
                .filter { it.isActive }
                .toMutableList().apply {
                    // Marks the first active product as selected. Selection is applied again to
                    // the priced copies in updatePrices().
                    selectProduct(this)
                    newList.addAll(this)
                }
            _items.value = newList
            // 查询订阅价格
            val skus = allSubs.map { it.sku }.toList()
            // The registered SKUs include inactive products, and so does
            // updateSubscriptionStatus(). A purchased inactive SKU still counts as subscribed.
            billingRepository.addSkus(skus, "subs")

            updatePrices(subs)
            updateSubscriptionStatus(allSubs)

            // filterIsInstance drops the header and any success row, so only product rows are
            // reported, each as an (sku, price) pair.
            SubscribeTracker.reportShow(
                trackSpec,
                (items.value?.filterIsInstance<ProductConfig>() ?: emptyList())
                    .map { Pair(it.sku, it.price) }
            )
        }
    }

    private fun observeSkuBuyProcessState() {
        billingRepository.skuBuyProcessState
            .onEach {
                when (it) {
                    SkuBuyProcess.SKU_BUY_START -> {
                        SubscribeTracker.reportBuyStart(trackSpec, currentProduct)
                    }

                    SkuBuyProcess.SKU_BUY_SUCCESS -> {
                        _subscribeHintEvent.value = ConsumableEvent(R.string.subscribe_success)

                        SubscribeTracker.reportBuySuccess(trackSpec, currentProduct)
                        sendTransaction()
                    }

                    // Fail and cancel show the same hint. Only success triggers transaction
                    // reporting.
                    SkuBuyProcess.SKU_BUY_FAIL, SkuBuyProcess.SKU_BUY_CANCEL -> {
                        _subscribeHintEvent.value = ConsumableEvent(R.string.subscribe_fail)
                        SubscribeTracker.reportBuyFail(trackSpec, currentProduct)
                    }
                    else -> {}
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Only index 0 is marked selected; other elements keep their current flag. A null or empty
     * list is left unchanged.
     */
    private fun selectProduct(subs: MutableList<ProductConfig>?) {
        subs?.let {
            val defaultProduct = it.getOrNull(0)
            defaultProduct?.isSelect = true
        }
    }

    /**
     * Each guard returns silently. Reporting happens only when a SKU was recorded and the
     * repository has both its details and a resulting purchase.
     */
    private fun sendTransaction() {
        if (currentBuySku.isEmpty()) return
        val skuDetails = billingRepository.getSkuDetailsForValue(currentBuySku) ?: return
        val purchase = billingRepository.getResultPurchase(currentBuySku) ?: return
        PurchaseReporter.reportTransaction(skuDetails, purchase)
    }

    /**
     * 订阅成功时只保留头部并展示成功提示，否则移除成功提示
     * */
    private fun showSuccessItem(subscribed: Boolean) {
        // When subscribed, every product row is dropped, so the list becomes header plus success
        // row. When not subscribed, the current rows are kept and only the success row is removed.
        val currList = items.value ?: return
        val newList = mutableListOf<Item>()
        if (subscribed) {
            newList.addAll(currList.filterIsInstance(SubscribeHeader::class.java))
            newList.add(SubscribeSuccessFul())
        } else {
            newList.addAll(currList)
            newList.removeAll { it is SubscribeSuccessFul }
        }
        _items.value = newList
    }

    /**
     * 更新订阅价格
     * */
    private fun updatePrices(subs: List<ProductConfig>) {
        // The priced copies are built with data-class copy, so the configs that
        // updateSubscriptionStatus() also receives are not changed. periodDays is set on each copy
        // afterwards.
        val productPrices = arrayListOf<ProductConfig>()
        subs.forEach {
            val priceDetail = billingRepository.getProductPrice(it.sku)
            it.copy(price = priceDetail.price)
                .apply { this.periodDays = priceDetail.periodDay }
                .run {
                    productPrices.add(this)
                }
        }
        val currList = items.value ?: return
        val newList = mutableListOf<Item>()
        // The list is rebuilt from header plus priced products, which drops any other row present
        // at this point.
        newList.addAll(currList.filterIsInstance(SubscribeHeader::class.java))
        selectProduct(productPrices)
        newList.addAll(productPrices)
        _items.value = newList
    }

    /**
     * 跟踪订阅状态
     * */
    private fun updateSubscriptionStatus(subs: List<ProductConfig>) {
        // Each SKU contributes one Boolean flow. combine emits whenever any of them changes. For
        // example, states [false, true, false] give true, meaning any single purchased SKU marks
        // the user subscribed.
        subs.map { billingRepository.isSkuPurchased(it.sku) }
            .toTypedArray()
            .let {
                val flow = combine(*it) { subscribeStates: Array<Boolean> ->
                    subscribeStates.contains(true)
                }
                flow.onEach { subscribed ->
                    _subscribed.value = subscribed
                    showSuccessItem(subscribed)
                    SubscribeManager.updateSubscribed(subscribed)
                }
                    .launchIn(viewModelScope)
            }
    }

    /**
     * When offline, the hint is shown and no product or SKU is recorded, so the earlier values
     * stay in place.
     */
    fun purchase(activity: Activity, product: ProductConfig) {
        if (!NetworkUtil.isNetworkConnected(activity.applicationContext)) {
            _subscribeHintEvent.value = ConsumableEvent(R.string.network_error)
            return
        }

        currentProduct = product
        currentBuySku = product.sku
        billingRepository.buySku(activity, product.sku)
    }

    /**
     * Runs in viewModelScope, so the refresh is cancelled when the ViewModel is cleared. Any new
     * purchase state reaches the screen through the flows combined in updateSubscriptionStatus().
     */
    fun refreshPurchases() {
        viewModelScope.launch {
            billingRepository.refreshPurchases()
        }
    }

    override fun onCleared() {
        super.onCleared()
        currentBuySku = ""
    }

    /**
     * source fills pageName only when it is null or empty. A null trackSpec leaves nothing to
     * update.
     */
    fun attach(source: String, trackSpec: TrackSpec?) {
        this.trackSpec = trackSpec
        if (this.trackSpec?.pageName.isNullOrEmpty())
            this.trackSpec?.pageName = source
    }

    companion object {
        private const val TAG = "SubscribeViewModel"
    }
}
