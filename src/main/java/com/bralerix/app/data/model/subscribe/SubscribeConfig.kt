package com.bralerix.app.data.model.subscribe

/** The products the app offers, in the order shown. */
data class SubscribeConfig(val subs: List<ProductConfig>)
