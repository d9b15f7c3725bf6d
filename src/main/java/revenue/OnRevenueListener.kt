package revenue

import com.anythink.core.api.ATAdInfo

/** Hears each paid TopOn impression under the oid it was shown for. */
fun interface OnRevenueListener {
    fun onRevenue(oid: String, info: ATAdInfo?)
}
