package purchase

import com.bralerix.billing.Billing

/** One-off purchases (e.g. a theme bought by its package name), as billing reports them. */
object PurchaseManager {

    @JvmStatic
    fun getInstance(): PurchaseManager = this

    fun isPurchased(sku: String?): Boolean = !sku.isNullOrEmpty() && Billing.billingRepository.isPurchased(sku)
}
