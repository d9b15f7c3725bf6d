/*
 * Holds a single resource for a letter screen and posts its status, download progress and a
 * one-shot applied event through LiveData. attachResource sets the resource and its first status.
 * downloadZalleRio runs a timed progress sequence, saves the resource as added and moves the
 * status to APPLY. The updateStatusIf* methods move the status between LOCKED and ADD when
 * subscription or limit state changes.
 */
package com.bralerix.zallerio.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import app.track.ResourceType
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import status.CoolFontStatus

class ZalleRioLetterViewModel(application: Application) : AndroidViewModel(application) {

    var zalleRioResource: ZalleRioResouce? = null

    private val _zalleRioStatus = MutableLiveData<CoolFontStatus>()
    val zalleRioStatus: LiveData<CoolFontStatus>
        get() = _zalleRioStatus

    private val _downloadingProgress = MutableLiveData(0)
    val downloadingProgress: LiveData<Int>
        get() = _downloadingProgress

    private val _zalleRioApplied = MutableLiveData<ConsumableEvent<Unit>>()
    val zalleRioApplied: LiveData<ConsumableEvent<Unit>>
        get() = _zalleRioApplied

    /**
     * Does nothing when no resource is attached; otherwise it applies the resource and then posts
     * the event.
     */
    fun applyCurrentZalleRio() {
        val zalleRioResource = zalleRioResource ?: return

        ZalleRioManager.getInstance().applyZalleRio(zalleRioResource)

        _zalleRioApplied.value = ConsumableEvent(Unit)
    }

    /**
     * Priority order: a preview matching the current resource gives APPLIED even if not added,
     * then added gives APPLY, then VIP without a subscription or unlocked limit gives LOCKED, else
     * ADD.
     */
    fun attachResource(resource: ZalleRioResouce) {
        this.zalleRioResource = resource

        _zalleRioStatus.value =
            if (resource.mPreview == ZalleRioManager.getInstance().currentResource?.mPreview) {
                CoolFontStatus.APPLIED
            } else if (resource.isAdded) {
                CoolFontStatus.APPLY
            } else if (zalleRioResource?.isVip() == true && !SubscribeManager.SubscribeState.isSubscribed() && !LimitManager.isLimitUnlocked()) {
                CoolFontStatus.LOCKED
            } else {
                CoolFontStatus.ADD
            }
    }

    /**
     * The resource is captured at launch; the three random steps leave progress between 0 and 99
     * before it is set to 100.
     */
    fun downloadZalleRio() {
        val zalleRioResource = zalleRioResource ?: return

        viewModelScope.launch {
            _zalleRioStatus.value = CoolFontStatus.DOWNLOADING

            // 模拟下载
            var progress = 0
            repeat(3) {
                delay(600)
                progress = (progress..progress + 33).random()
                _downloadingProgress.value = progress
            }

            _downloadingProgress.value = 100

            zalleRioResource.isAdded = true
            ZalleRioManager.getInstance().save(zalleRioResource)

            _zalleRioStatus.value = CoolFontStatus.APPLY

            // 发现解锁才调解锁
            if (LimitManager.isLimitUnlocked() && zalleRioResource.isVip() && !SubscribeManager.SubscribeState.isSubscribed()) {
                LimitManager.unlockResource(
                    zalleRioResource,
                    ResourceType.COOL_FONT.typeName
                )
            }
        }
    }

    fun unlockZalleRio() {
        downloadZalleRio()
    }

    /**
     * Changes only LOCKED to ADD; every other status stays as it is.
     */
    fun updateStatusIfLimitLocked() {
        if (_zalleRioStatus.value == CoolFontStatus.LOCKED && LimitManager.isLimitUnlocked()) {
            _zalleRioStatus.value = CoolFontStatus.ADD
        }
    }

    /**
     * Relocks only an ADD status for a VIP resource without a subscription whose limit has
     * expired.
     */
    fun updateStatusIfLimitOverTime() {
        // 是否过期
        if (_zalleRioStatus.value == CoolFontStatus.ADD && zalleRioResource?.isVip() == true && !SubscribeManager.SubscribeState.isSubscribed() && LimitManager.isLimitExpired(
                zalleRioResource
            )
        ) {
            _zalleRioStatus.value = CoolFontStatus.LOCKED
        }
    }

    /**
     * Like the limit check, this changes only LOCKED and leaves APPLY, APPLIED and DOWNLOADING as
     * they are.
     */
    fun updateStatusIfSubscribed() {
        // 更新 status 为 Added，通知 UI 刷新
        if (_zalleRioStatus.value == CoolFontStatus.LOCKED && SubscribeManager.SubscribeState.isSubscribed()) {
            _zalleRioStatus.value = CoolFontStatus.ADD
        }
    }
}
