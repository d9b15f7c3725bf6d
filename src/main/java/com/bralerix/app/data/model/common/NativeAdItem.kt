package com.bralerix.app.data.model.common

import app.ad.model.AdView2

/**
 * The slot of a native ad in a resource list. ad stays null until an ad is loaded (and for
 * subscribers); hasShow tells whether the slot is shown at all.
 */
class NativeAdItem(val ad: AdView2?) : Item {
    var hasShow: Boolean = true
}
