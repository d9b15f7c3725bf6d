package com.quaberia.diy.zallerio.editor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.log.ConsumableEvent

/**
 * Shared by the cool-font result screen and its unlock dialog: the dialog's choices go to the
 * screen as events, and the ad's progress and outcome come back to the dialog.
 */
class DiyZalleRioUnlockSharedViewModel : ViewModel() {

    private var reportPageName = ""
    private var reportSource = ""

    private val _clickSubscribeEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val clickSubscribeEvent: LiveData<ConsumableEvent<Unit>> = _clickSubscribeEvent

    private val _applyResourceEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val applyResourceEvent: LiveData<ConsumableEvent<Unit>> = _applyResourceEvent

    private val _startUnlockEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val startUnlockEvent: LiveData<ConsumableEvent<Unit>> = _startUnlockEvent

    /** True once a subscription is seen after the dialog opened; the screen then unlocks the font. */
    private val _subscribeChangedEvent = MutableLiveData<Boolean>()
    val subscribeChangedEvent: LiveData<Boolean> = _subscribeChangedEvent

    private val _adLoading = MutableLiveData<Boolean>()
    val adLoading: LiveData<Boolean> = _adLoading

    private val _adRewardResult = MutableLiveData<ConsumableEvent<Boolean>>()
    val adRewardResult: LiveData<ConsumableEvent<Boolean>> = _adRewardResult

    /** A tap on unlock is waiting for the reward ad to load. */
    var hasWaitUnlock = false
        private set

    fun setReportPageName(pageName: String) {
        reportPageName = pageName
    }

    fun setReportSource(source: String) {
        reportSource = source
    }

    fun getReportPageName() = reportPageName

    fun getReportSource() = reportSource

    fun clickSubscribe() {
        _clickSubscribeEvent.value = ConsumableEvent(Unit)
    }

    fun applyResource() {
        _applyResourceEvent.value = ConsumableEvent(Unit)
    }

    fun startUnlock() {
        _startUnlockEvent.value = ConsumableEvent(Unit)
    }

    fun onSubscribeChanged() {
        _subscribeChangedEvent.value = true
    }

    fun waitUnlock() {
        hasWaitUnlock = true
    }

    /** Ends the wait, and with it the loading state. */
    fun closeWaitUnlock() {
        hasWaitUnlock = false
        _adLoading.value = false
    }

    fun showAdLoadingEvent(loading: Boolean) {
        _adLoading.value = loading
    }

    fun onAdRewardResult(isUnlocked: Boolean) {
        _adRewardResult.value = ConsumableEvent(isUnlocked)
    }
}
