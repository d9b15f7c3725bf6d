/*
 * Holds the state for a detail screen of one styled-letter resource: a title, a hint, a list of
 * rendered letters ending in an action item, an action status and simulated download progress, all
 * exposed as LiveData. attachResource must be called first, because it stores the resource that
 * nearly every other method reads. It then computes the status off the main thread and builds the
 * contents from it. The update, refresh, download and apply methods move the status between
 * LOCKED, ADD, DOWNLOADING, APPLY and APPLIED. The report methods build a TrackSpec from the
 * launching Intent and the resource's lock data, then hand it to IconTracker.
 */
package com.bralerix.zallerio.ui.viewmodel

import alphabet.Alphabet
import analytics.EventTracker
import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.model.lock
import com.bralerix.modularization.ZalleRio
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.core.log.ConsumableEvent
import navigation.IntentExtras
import items.CoolFontActionItem
import letter.CoolFontLetter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import status.CoolFontStatus
import app.track.IconTracker
import app.track.ResourceType
import app.track.TrackSpecUtils
import app.track.UnlockType

class ZalleRioContentViewModel(application: Application) : AndroidViewModel(application) {
    private val _zalleRioTitle = MutableLiveData<String>()
    val zalleRioTitle: LiveData<String> = _zalleRioTitle
    private val _zalleRioContents = MutableLiveData<List<Item>>()
    val zalleRioContents: LiveData<List<Item>> = _zalleRioContents
    private val _zalleRioHint = MutableLiveData<String>()
    val zalleRioHint: LiveData<String> = _zalleRioHint
    private val _zalleRioStatus = MutableLiveData<CoolFontStatus>()
    val zalleRioStatus: LiveData<CoolFontStatus> = _zalleRioStatus

    /**
     * Starts at 0 so observers see an empty bar before any download begins.
     */
    private val _downloadingProgress = MutableLiveData<Int>(0)
    val downloadingProgress: LiveData<Int> = _downloadingProgress

    /**
     * Posted with no payload after each applyCurrentZalleRio call.
     */
    private val _zalleRioApplied = MutableLiveData<ConsumableEvent<Unit>>()
    val zalleRioApplied: LiveData<ConsumableEvent<Unit>> = _zalleRioApplied
    /**
     * When this is null, contents fall back to plain letters, and apply, download and refresh
     * return without doing anything.
     */
    var zalleRioResource: ZalleRioResouce? = null

    fun attachResource(resource: ZalleRioResouce) {
        zalleRioResource = resource
        // viewModelScope runs on the main dispatcher, so the direct .value writes below are
        // allowed; only the status lookup switches threads.
        viewModelScope.launch {
            val letters = getZalleRioLetters()
            _zalleRioTitle.value = resource.preview
            _zalleRioHint.value = ZalleRio.getInstance().getZalleRioString(
                getApplication<Application>().getString(R.string.zallerio_content_try_hint),
                resource
            )

            // The status must be published before the contents are built, because
            // getZalleRioContents reads _zalleRioStatus.value to create the action item.
            val zalleRioStatus = getZalleRioStatus(resource)
            _zalleRioStatus.value = zalleRioStatus
            _zalleRioContents.value = getZalleRioContents(letters)
        }
    }

    /**
     * Chooses the letter case from the support flags. Upper-only gives uppercase and lower-only
     * gives lowercase. Both flags set, or neither, gives pairs such as "A" + "a" = "Aa".
     */
    private fun getZalleRioLetters(): MutableList<String> {
        val chars = zalleRioResource ?: return Alphabet.getUpperCaseLetters().toMutableList()
        if (chars.isSupportUpperCase && !chars.isSupportLowCase) {
            return Alphabet.getUpperCaseLetters().toMutableList()
        }
        if (!chars.isSupportUpperCase && chars.isSupportLowCase) {
            return Alphabet.getLowerCaseLetters().toMutableList()
        }
        val letters = Alphabet.getUpperCaseLetters().toMutableList()
        // Indexes the lowercase list by the uppercase list's indices, so both lists must be the
        // same length.
        for (i in letters.indices) {
            letters[i] = Alphabet.getUpperCaseLetters()[i] + Alphabet.getLowerCaseLetters()[i]
        }
        return letters
    }

    /**
     * Checks run in a fixed order, and the first match wins. A preview equal to the applied
     * resource's gives APPLIED. An added resource gives APPLY. A VIP resource gives LOCKED only
     * while the user is unsubscribed and the limit is closed. Anything else gives ADD.
     */
    private suspend fun getZalleRioStatus(font: ZalleRioResouce): CoolFontStatus {
        return withContext(Dispatchers.Default) {
            val mPreview = font.mPreview
            val currentFont = ZalleRioManager.instance().currentResource
            if (mPreview == currentFont?.mPreview) {
                CoolFontStatus.APPLIED
            } else if (font.isAdded) {
                CoolFontStatus.APPLY
            } else if (LimitManager.getAddedResources().contains(font)) {
                // Caches the limit lookup on the resource, so later calls stop at the isAdded
                // branch.
                font.isAdded = true
                CoolFontStatus.APPLY
            } else if (font.isVip && !SubscribeManager.SubscribeState.isSubscribed && !LimitManager.isLimitOpen) {
                CoolFontStatus.LOCKED
            } else {
                CoolFontStatus.ADD
            }
        }
    }

    /**
     * Each letter is styled through ZalleRio for this resource. The single action item goes last,
     * so the list size is always the letter count plus one.
     */
    private fun getZalleRioContents(zalleRioLetters: List<String>): List<Item> {
        val contVal = zalleRioResource
            ?: return createDefaultZalleRioContents(zalleRioLetters)

        val list = ArrayList<Item>()
        for (letter in zalleRioLetters) {
            val zalleRioString = ZalleRio.getInstance().getZalleRioString(letter, contVal)
            list.add(CoolFontLetter(zalleRioString))
        }

        // Falls back to LOCKED if no status has been published yet.
        val currentStatus = _zalleRioStatus.value ?: CoolFontStatus.LOCKED
        list.add(CoolFontActionItem(currentStatus, contVal))
        return list
    }

    /**
     * Used when there is no resource: the letters stay unstyled, and the action item is built
     * without a resource.
     */
    private fun createDefaultZalleRioContents(zalleRioLetters: List<String>): List<Item> {
        val contents = ArrayList<Item>()
        contents.addAll(zalleRioLetters.map {
            CoolFontLetter(it)
        })

        val currentStatus = _zalleRioStatus.value ?: CoolFontStatus.LOCKED
        contents.add(CoolFontActionItem(currentStatus))
        return contents
    }

    /**
     * Unlocks the action once the limit opens; other statuses are left as they are.
     */
    fun updateStatusIfLimitLocked() {
        if (_zalleRioStatus.value == CoolFontStatus.LOCKED && LimitManager.isLimitOpen) {
            _zalleRioStatus.value = CoolFontStatus.ADD
        }
    }

    /**
     * Reverses the limit unlock. Only ADD can drop back to LOCKED, and only for a VIP resource
     * when the user is unsubscribed and the limit for this resource has expired. APPLY and APPLIED
     * are never relocked here.
     */
    fun updateStatusIfLimitOverTime() {
        if (_zalleRioStatus.value == CoolFontStatus.ADD) {
            zalleRioResource?.let {
                if (it.isVip && !SubscribeManager.SubscribeState.isSubscribed && LimitManager.isLimitExpired(
                        zalleRioResource
                    )
                ) {
                    _zalleRioStatus.value = CoolFontStatus.LOCKED
                }
            }
        }
    }

    fun updateStatusIfSubscribed() {
        if (_zalleRioStatus.value == CoolFontStatus.LOCKED && SubscribeManager.SubscribeState.isSubscribed) {
            _zalleRioStatus.value = CoolFontStatus.ADD
        }
    }

    /**
     * Unlocking has no separate flow of its own: it runs the same simulated download.
     */
    fun unlockZalleRio() {
        downloadZalleRio()
    }

    /**
     * Leaves the status unchanged; a later refreshZalleRioStatus is what turns it into APPLIED
     * once the manager reports this resource as current.
     */
    fun applyCurrentZalleRio() {
        val font = zalleRioResource ?: return
        ZalleRioManager.instance().applyZalleRio(font)
        _zalleRioApplied.value = ConsumableEvent(Unit)
    }

    fun downloadZalleRio() {
        val font = zalleRioResource ?: return
        viewModelScope.launch {
            _zalleRioStatus.value = CoolFontStatus.DOWNLOADING
            // Simulated progress: three steps, each advancing by a random amount of up to 33
            var progress = 0
            for (i in 0..2) {
                delay(600L)
                // Each step adds a random amount from 0 to 33, inclusive. After three steps the
                // value is at most 99, for example 0 → 17 → 40 → 62, and the line after the loop
                // forces 100.
                progress = (progress..progress + 33).random()
                _downloadingProgress.value = progress
            }
            _downloadingProgress.value = 100
            // The resource is marked added before APPLY is published, so a later
            // refreshZalleRioStatus also yields APPLY.
            font.isAdded = true
            ZalleRioManager.instance().addResource(font)
            _zalleRioStatus.value = CoolFontStatus.APPLY

            // A VIP resource that got past the lock only because the limit was open is recorded as
            // unlocked through the limit.
            if (LimitManager.isLimitOpen && font.isVip &&
                !SubscribeManager.SubscribeState.isSubscribed
            ) {
                LimitManager.unlockByLimit(font, ResourceType.COOL_FONT.typeName)
            }
        }
    }

    /**
     * Recomputes the status from scratch, for use after subscription, limit or applied-resource
     * changes made elsewhere.
     */
    fun refreshZalleRioStatus() {
        val font = zalleRioResource ?: return
        viewModelScope.launch {
            _zalleRioStatus.value = getZalleRioStatus(font)
        }
    }

    fun reportShow(intent: Intent?) {
        if (intent == null) return
        val spec = buildTrackSpec(intent)

        val res = zalleRioResource
        // Lock details are filled in only for a VIP resource that has been added; otherwise the
        // spec carries only the fields set by buildTrackSpec.
        if (res != null && res.isVip && res.isAdded) {
            TrackSpecUtils.fill(spec, lock(res), LimitManager.isLimitUnlocked(res))
        }
        IconTracker.reportShow(intent, spec)
    }

    fun reportApplyClick(intent: Intent?) {
        if (intent == null) return
        val spec = TrackSpecUtils.fill(buildTrackSpec(intent), lock(zalleRioResource), isLimitLock())
        IconTracker.reportApplyClick(intent, spec)
    }

    fun reportUnlocked(intent: Intent?) {
        if (intent == null) return
        val spec = TrackSpecUtils.fill(buildTrackSpec(intent), lock(zalleRioResource), isLimitLock())
        IconTracker.reportUnlocked(intent, spec)
    }

    /**
     * Reports only when the lock is a free kind, and fills the spec without the limit flag.
     */
    fun reportUnlockedForFree(intent: Intent?) {
        if (intent == null) return
        val lock = lock(zalleRioResource)
        if (IconTracker.isFreeLock(lock)) {
            val spec = TrackSpecUtils.fill(buildTrackSpec(intent), lock)
            IconTracker.reportUnlocked(intent, spec)
        }
    }

    fun reportUnlockClick(intent: Intent?) {
        if (intent == null) return
        val spec = buildTrackSpec(intent)
        if (isLimitLock()) {
            // Marks clicks on a lock that the open limit would bypass.
            spec.unlockType = UnlockType.CA.typeName
        }
        IconTracker.reportUnlockClick(intent, spec)
    }

    fun reportApplied(intent: Intent?) {
        if (intent != null) {
            TrackSpecUtils.fill(buildTrackSpec(intent), lock(zalleRioResource), isLimitLock()).also {
                IconTracker.reportApplied(intent, it)
            }
        }
        // Flushes even when there is no intent, so queued events are still sent.
        EventTracker.flush()
    }

    fun reportResLetterClick(intent: Intent?) {
        if (intent == null) return
        TrackSpecUtils.fill(buildTrackSpec(intent), lock(zalleRioResource), isLimitLock()).also {
            IconTracker.reportResLetterClick(intent, it)
        }
    }

    fun reportResShareClick(intent: Intent?) {
        if (intent == null) return
        TrackSpecUtils.fill(buildTrackSpec(intent), lock(zalleRioResource), isLimitLock()).also {
            IconTracker.reportResShareClick(intent, it)
        }
    }

    fun reportTryEditClick(intent: Intent?) {
        if (intent == null) return
        TrackSpecUtils.fill(buildTrackSpec(intent), lock(zalleRioResource), isLimitLock()).also {
            IconTracker.reportTryEditClick(intent, it)
        }
    }

    /**
     * True only when the resource's lock is not a free kind and the limit is currently open.
     */
    private fun isLimitLock(): Boolean {
        val lock = lock(zalleRioResource)
        return !IconTracker.isFreeLock(lock) && LimitManager.isLimitOpen
    }

    /**
     * Starts from the fields carried by the intent, then overwrites the page name, type, title,
     * key and unlock list. A missing intent or resource leaves those fields as empty strings.
     * Target and tp are always "0".
     */
    fun buildTrackSpec(intent: Intent?): TrackSpec {
        val spec = TrackSpecUtils.fromIntent(intent)
        spec.pageName = intent?.let { IntentExtras.getPageName(it) } ?: ""
        spec.type = ResourceType.COOL_FONT.typeName
        spec.title = zalleRioResource?.preview ?: ""
        spec.key = zalleRioResource?.id ?: ""
        spec.unlockList = TrackSpecUtils.getUnlockList(zalleRioResource)
        spec.target = "0"
        spec.tp = "0"
        return spec
    }
}
