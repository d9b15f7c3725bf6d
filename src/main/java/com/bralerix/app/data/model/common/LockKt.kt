package com.bralerix.app.data.model.common

import app.track.TrackSpecUtils

/** How this lock can be opened, as the trackers report it ("free", "vip_ad", "vip"). */
fun Lock?.unlockType(): String = TrackSpecUtils.toUnlockList(this)
