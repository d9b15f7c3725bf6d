package com.bralerix.app.detail.theme2

import android.util.Log
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Catches a failure while the pack is parsed: the page gets a result with every part invalid
 * (which closes it) and its loading ends.
 */
class ParentResultErrorHandler(private val viewModel: ThemePackDetailViewModel2) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("ThemePackDetailViewMode", "parse theme pack failed", exception)
        (viewModel.parentResult as? MutableLiveData<ThemePackDetailViewModel2.ParentParseResult>)?.postValue(
            ThemePackDetailViewModel2.ParentParseResult(false, false, false, false, false)
        )
        (viewModel.parentLoading as? MutableLiveData<Boolean>)?.postValue(false)
    }
}
