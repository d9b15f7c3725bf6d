package com.bralerix.billing

import appcontext.AppContextHolder

/**
 * The app's one billing repository, made on first use from the application Context.
 */
object Billing {
    val billingRepository: BillingRepository by lazy {
        BillingRepository(AppContextHolder.get().context)
    }
}

/** The steps of a purchase, as [BillingRepository.skuBuyProcessState] reports them. */
enum class SkuBuyProcess {
    SKU_BUY_START,
    SKU_BUY_SUCCESS,
    SKU_BUY_FAIL,
    SKU_BUY_CANCEL,
}

/** A product's store price ("" while unknown) and its billing period in days (0 while unknown). */
data class ProductPrice(val price: String, val periodDay: Int)
