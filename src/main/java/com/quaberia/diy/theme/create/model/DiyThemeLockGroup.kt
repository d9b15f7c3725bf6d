package com.quaberia.diy.theme.create.model

import com.bralerix.app.data.model.common.Lock

/** The locks of the resources a DIY theme uses, one per tab; all free until something is picked. */
class DiyThemeLockGroup {
    var bgLock: Lock = Lock.DEFAULT
    var buttonLock: Lock = Lock.DEFAULT
    var fontLock: Lock = Lock.DEFAULT
    var effectLock: Lock = Lock.DEFAULT
    var soundLock: Lock = Lock.DEFAULT
}
