/*
 * Single-method functional interface, so a caller can pass a lambda as the action.
 */
package com.bralerix.zallerio.ui.adapter

fun interface ActionCallback {
    fun onAction()
}
