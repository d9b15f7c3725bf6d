package com.quaberia.diy.ins.activity

/**
 * Has one no-argument callback, for reacting once scrolling has stopped.
 */
interface ScrollIdleListener {
    fun onScrollIdle()
}
