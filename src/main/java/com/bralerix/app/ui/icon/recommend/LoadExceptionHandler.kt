/*
 * Turns an exception thrown in the view model's load coroutines into its error flag, only while no
 * items are loaded, so a failed later page keeps the list.
 */
package com.bralerix.app.ui.icon.recommend

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoadExceptionHandler(
    private val model: IconRecommendViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 还没有数据时才显示错误
        if (model._items.value.isNullOrEmpty()) {
            model._error.value = true
        }
    }
}
