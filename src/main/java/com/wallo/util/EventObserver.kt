package com.wallo.util

import androidx.lifecycle.Observer
import app.core.log.ConsumableEvent

/**
 * Passes each event's content to [onEventUnhandledContent] once; an event already handled, for
 * example replayed to a re-created view, is skipped.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<ConsumableEvent<T>> {
    override fun onChanged(value: ConsumableEvent<T>) {
        value.contentIfNotHandled?.let(onEventUnhandledContent)
    }
}
