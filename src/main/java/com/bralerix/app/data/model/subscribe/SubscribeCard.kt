package com.bralerix.app.data.model.subscribe

import android.graphics.drawable.Drawable

/** One card of the subscription page's carousel. */
data class SubscribeCard(val index: Int, val drawable: Drawable?)
