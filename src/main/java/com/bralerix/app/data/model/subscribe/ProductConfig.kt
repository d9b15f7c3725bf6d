package com.bralerix.app.data.model.subscribe

import com.bralerix.app.data.model.common.Item

/**
 * A subscription product from the app's config. price is the config's until the store's replaces
 * it; periodDays and isSelect are kept out of copy() on purpose, so callers set them again.
 */
data class ProductConfig(
    val sku: String,
    val price: String = "",
    val isActive: Boolean = true,
) : Item {
    var periodDays: Int = 0
    var isSelect: Boolean = false
}
