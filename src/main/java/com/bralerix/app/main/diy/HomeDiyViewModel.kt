/*
 * Holds two one-shot tab-click events, each exposed as read-only LiveData backed by a private
 * MutableLiveData. The report methods assign value directly, so they must be called on the main
 * thread.
 */
package com.bralerix.app.main.diy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.core.log.ConsumableEvent

class HomeDiyViewModel : ViewModel() {

    private val _reportFontTabClickEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val reportFontTabClickEvent: LiveData<ConsumableEvent<Boolean>>
        get() = _reportFontTabClickEvent

    private val _reportKeyboardTabClickEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val reportKeyboardTabClickEvent: LiveData<ConsumableEvent<Boolean>>
        get() = _reportKeyboardTabClickEvent

    /**
     * Each call wraps a new event, so a repeat click is delivered again even after the previous
     * event was consumed.
     */
    fun reportFontTabClick() {
        _reportFontTabClickEvent.value = ConsumableEvent(true)
    }

    fun reportKeyboardTabClick() {
        _reportKeyboardTabClickEvent.value = ConsumableEvent(true)
    }
}
