package com.quaberia.diy.theme.preview

/** A control panel of the DIY preview tells its host that the user confirmed ("OK"). */
interface DiyListener {
    fun okClick()
}
