package com.bralerix.zallerio.model

import com.bralerix.app.data.model.common.Lock

/**
 * How a cool font is unlocked: a VIP font needs a rewarded video (or a subscription), any other
 * font, and no font at all, is free. Callable on a null resource.
 */
fun ZalleRioResouce?.lock(): Lock = if (this?.isVip == true) Lock.VIDEO else Lock.DEFAULT

@JvmName("lockOf") fun lock(resource: ZalleRioResouce?): Lock = resource.lock()
