package com.bralerix.zallerio.ui.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Shows the error state when a load fails before any item is displayed
class ExceptionHandler(private val model: ZalleRioListViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * Failures after items are shown leave the list as it is, less its loading footer. Only a
     * failure with nothing displayed shows the error state.
     */
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        model.onLoadFailed()
        val current = model.items.value
        if (current.isNullOrEmpty()) {
            model._error.value = true
        }
    }
}
