/*
 * Lets an uncaught coroutine failure in the theme pack list raise the error flag only while no
 * items have loaded, so content already shown stays on screen.
 */
package com.bralerix.app.main.theme

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class PackListExceptionHandler(
    private val model: ThemePackListViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val data = model._items.value
        if (data.isNullOrEmpty()) {
            model._error.value = true
        }
    }
}
