package com.quaberia.diy.ins.activity

/**
 * Has one no-argument callback, for reacting when dragging or flinging starts.
 */
interface ScrollStartListener {
    fun onScrollStart()
}
