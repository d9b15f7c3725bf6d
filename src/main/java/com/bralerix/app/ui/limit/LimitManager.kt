package com.bralerix.app.ui.limit

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.log.ConsumableEvent
import app.track.ResourceType
import appcontext.AppContextHolder
import com.bralerix.app.data.model.limit.LimitLockedData
import com.bralerix.app.data.model.limit.LimitLockedStatus
import com.bralerix.app.db.AppDbHelper
import com.bralerix.app.main.britenix.list.BritenixViewItem
import com.bralerix.zallerio.model.ZalleRioResouce
import config.ConfigStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import prefs.PreferenceHelper
import prefs.PrefsUtils

/**
 * The limited unlock: while the offer is open the user watches [targetCount] rewarded ads, and
 * then VIP cool fonts, text art, quotes and britenix can be added for free for 24 hours.
 *
 * A round goes through these modes, shared by [status] and [lockedStatus]:
 * - 2, offer open: its window (remote config `limit_unlock_config`, `offer_seconds`) counts down
 *   as timer type 2;
 * - 1, unlocked: the 24 hours count down as timer type 1;
 * - 3, over: the offer window or the unlock has ended. Items added during the unlock are locked
 *   again: their rows are marked locked and cool fonts leave the added list.
 * Mode 0 means the feature is off or not synced yet. A new offer opens at the first sync a day
 * after the last round ended. Times are wall-clock (System.currentTimeMillis) kept in preferences,
 * so a round survives restarts, and [sync] settles whatever ended while the app was closed. The
 * running timer's end is what ends a round while the app runs ([updateLimitData]).
 */
object LimitManager {

    class Status(val mode: Int, val watchCount: Int)

    private const val MODE_UNLOCKED = 1
    private const val MODE_OFFER = 2
    private const val MODE_OVER = 3
    private const val UNLOCK_MILLIS = 24 * 60 * 60 * 1000L
    private const val ROUND_GAP_MILLIS = 24 * 60 * 60 * 1000L
    private const val CONFIG_KEY = "limit_unlock_config"
    private const val KEY_OFFER_START = "limit_offer_start"
    private const val KEY_UNLOCK_START = "limit_unlock_start"
    private const val KEY_OVER_AT = "limit_over_at"
    private const val KEY_WATCH_COUNT = "limit_watch_count"
    private val COOL_FONT = ResourceType.COOL_FONT.typeName
    private val LIMITED_TYPES = listOf(ResourceType.COOL_FONT, ResourceType.TEXT_ART, ResourceType.QUOTE,
        ResourceType.BRITENIX).map { it.typeName }

    val instance: LimitManager get() = this

    private var offerStart = 0L
    private var unlockStart = 0L
    private var overAt = 0L
    private var watchCount = 0
    private var timeoutFlag = false
    private var timer: LimitCountDownTimer? = null
    private var timerType = 0
    private var timerEnd = 0L
    private var lockedList: List<LimitLockedData> = emptyList()

    var status = Status(0, 0)
        private set
    private val statusData = MutableLiveData<ConsumableEvent<Status?>>()
    val statusLiveData: LiveData<ConsumableEvent<Status?>> = statusData
    private val lockedStatusData = MutableLiveData<ConsumableEvent<LimitLockedStatus>>()

    private fun now() = System.currentTimeMillis()

    private fun config(): JSONObject = try {
        JSONObject(ConfigStore.getInstance().getString(CONFIG_KEY))
    } catch (e: JSONException) {
        JSONObject()
    }

    fun isLimitEnabled(): Boolean = config().optBoolean("enable")

    val isLimitEnabled: Boolean
        @JvmName("limitEnabled") get() = isLimitEnabled()

    val targetCount: Int
        get() = config().optInt("target", 3).coerceAtLeast(1)

    /** Reported as "cnt": the number of ads the unlock takes. */
    fun getCount(): Int = targetCount

    fun getWatchRecord(): Status = status

    /** One "watched" flag per ad of the target, all false. */
    fun createItems(): MutableList<Boolean> = MutableList(targetCount) { false }

    /** The offer is open, so the unlock dialog has something to offer. */
    fun isCool(): Boolean = isLimitEnabled() && status.mode == MODE_OFFER

    /** The 24-hour unlock is running. */
    fun isLimitActive(): Boolean = status.mode == MODE_UNLOCKED

    val isLimitOpen: Boolean get() = isLimitActive()

    fun isLimitUnlocked(): Boolean = isLimitActive()

    /** A VIP font that is not added is locked again once no unlock runs. */
    fun isLimitExpired(resource: ZalleRioResouce?): Boolean = !isLimitActive()

    fun shouldLock(resource: ZalleRioResouce): Boolean = resource.isVip && isLimitExpired(resource)

    /** The font was added for free during the unlock that is still running. */
    fun isLimitUnlocked(resource: ZalleRioResouce?): Boolean =
        resource != null && lockedList.any { it.type == COOL_FONT && it.key == resource.id && !it.locked }

    fun isResourceLimitLocked(resource: ZalleRioResouce?): Boolean = isLimitUnlocked(resource)

    /** Cool fonts, text art, quotes and britenix take part in the limited unlock. */
    fun isTypeLimited(type: String?): Boolean = type in LIMITED_TYPES

    fun getLimitLockedList(): List<LimitLockedData> = lockedList

    /** The items of a britenix type (BritenixType value) added for free in the running unlock. */
    fun getLimitedBritenixProfiles(type: Int): List<com.bralerix.app.data.model.britenix.BritenixProfile> {
        val typeName = britenix.BritenixType.getTypeName2(type)
        return lockedList.filter { !it.locked && it.type == typeName }.map { com.bralerix.app.data.model.britenix.BritenixProfile(it.key, null) }
    }

    /** The britenix was added for free in an unlock that has ended, so it is locked again. */
    fun isLimited(profile: com.bralerix.app.data.model.britenix.BritenixProfile): Boolean =
        lockedList.any { it.key == profile.key && it.locked }

    /** The same for a listed item of type [typeName], looked up in [list] (getLimitLockedList()). */
    fun isLimited(typeName: String, item: BritenixViewItem, list: List<LimitLockedData>): Boolean =
        list.any { it.type == typeName && it.key == item.key && it.locked }

    /** Forgets the item's row of the limited unlock (the user deleted the item). */
    suspend fun removeLimitedItem(item: BritenixViewItem) {
        val typeName = britenix.BritenixType.getTypeName2(item.britenixType)
        val rows = lockedList.filter { it.type == typeName && it.key == item.key }
        LimitLockedDBSource.deleteAll(rows)
        lockedList = lockedList - rows.toSet()
    }

    /** The cool fonts the user has added; empty when the database cannot be read. */
    fun getAddedResources(): List<ZalleRioResouce> = try {
        AppDbHelper.database.addedCoolFontDao.queryList()
    } catch (e: RuntimeException) {
        e.printStackTrace()
        emptyList()
    }

    fun getAddedCoolFonts(): List<ZalleRioResouce> = getAddedResources()

    fun getCoolFonts(): List<ZalleRioResouce> = getAddedResources()

    fun getAddedFonts(): List<ZalleRioResouce> = getAddedResources()

    fun addedCoolFonts(): List<ZalleRioResouce> = getAddedResources()

    val addedResources: List<ZalleRioResouce>
        @JvmName("addedResourceList") get() = getAddedResources()

    fun lockedStatus(): LiveData<ConsumableEvent<LimitLockedStatus>> = lockedStatusData

    fun getLockedStatus(): LiveData<ConsumableEvent<LimitLockedStatus>> = lockedStatusData

    fun getLockStatus(): LiveData<ConsumableEvent<LimitLockedStatus>> = lockedStatusData

    fun limitStatus(): LiveData<ConsumableEvent<LimitLockedStatus>> = lockedStatusData

    fun getLimitLockedEvent(): LiveData<ConsumableEvent<LimitLockedStatus>> = lockedStatusData

    /**
     * Records a font (or item) added for free during the running unlock, so it is locked again
     * when the unlock ends. A cool font also joins the added list. Does nothing when no unlock runs.
     */
    suspend fun unlockResource(resource: ZalleRioResouce, type: String) {
        if (!isLimitActive()) return
        val row = LimitLockedData(type, resource.id, now())
        LimitLockedDBSource.insert(row)
        if (type == COOL_FONT) {
            withContext(Dispatchers.IO) { AppDbHelper.database.addedCoolFontDao.insert(resource) }
            com.bralerix.zallerio.ZalleRioManager.getInstance().notifyUpdated()
        }
        lockedList = lockedList.filterNot { it.type == type && it.key == row.key } + row
    }

    suspend fun unlockByLimit(resource: ZalleRioResouce, type: String) = unlockResource(resource, type)

    /**
     * Loads the round from preferences, opens a new offer when due, settles an offer or unlock
     * that ended while the app was closed, (re)starts the countdown of the current mode and
     * publishes the status. Call it on the main thread.
     */
    suspend fun sync() {
        offerStart = PrefsUtils.getLong(KEY_OFFER_START, 0L)
        unlockStart = PrefsUtils.getLong(KEY_UNLOCK_START, 0L)
        overAt = PrefsUtils.getLong(KEY_OVER_AT, 0L)
        watchCount = PrefsUtils.getInt(KEY_WATCH_COUNT, 0)
        val now = now()
        if (!isLimitEnabled()) {
            stopTimer()
            publish(0, 0L)
            return
        }
        if (offerStart == 0L || (overAt > 0L && now >= overAt + ROUND_GAP_MILLIS)) {
            offerStart = now
            unlockStart = 0L
            overAt = 0L
            watchCount = 0
            save()
        }
        if (overAt == 0L && now >= roundEnd()) {
            overAt = roundEnd()
            save()
            withContext(Dispatchers.IO) { relockItems() }
        }
        lockedList = LimitLockedDBSource.getList()
        val mode = when {
            overAt > 0L -> MODE_OVER
            unlockStart > 0L -> MODE_UNLOCKED
            else -> MODE_OFFER
        }
        if (mode == MODE_OVER) {
            stopTimer()
        } else if (timer == null || timerType != mode || timerEnd != roundEnd()) {
            startTimer(mode, roundEnd())
        }
        publish(mode, roundEnd() - now)
    }

    suspend fun refresh() = sync()

    suspend fun refreshUnlockStatus() = sync()

    /** One more ad watched; reaching the target starts the 24-hour unlock and its countdown. */
    fun applyReward() {
        if (status.mode != MODE_OFFER) return
        watchCount++
        timeoutFlag = false
        if (watchCount >= targetCount) {
            unlockStart = now()
            startTimer(MODE_UNLOCKED, roundEnd())
            publish(MODE_UNLOCKED, UNLOCK_MILLIS)
        } else {
            publish(MODE_OFFER, roundEnd() - now())
        }
    }

    suspend fun saveRewardProgress() = withContext(Dispatchers.IO) { save() }

    /** Set when the offer window ends while the last ad is still showing. */
    fun setTimeoutFlag(flag: Boolean) {
        timeoutFlag = flag
    }

    /** Leaving during the last ad after the offer window ended gives the round up. */
    fun cancelPendingReward() {
        if (timeoutFlag) {
            timeoutFlag = false
            updateLimitData()
        }
    }

    /**
     * Starts the countdown of [type] unless it runs already: the unlock counts [millis] from its
     * start, the offer from now. [listener] gets its ticks either way.
     */
    fun startCountDown(type: Int, millis: Long, listener: LimitCountDownTimer.BaseTimerListener) {
        if (timer == null || timerType != type) {
            startTimer(type, (if (type == MODE_UNLOCKED && unlockStart > 0L) unlockStart else now()) + millis)
        }
        timer?.addListener(listener)
    }

    fun addCountDownListener(listener: LimitCountDownTimer.BaseTimerListener) {
        timer?.addListener(listener)
    }

    fun removeCountDownListener(listener: LimitCountDownTimer.BaseTimerListener) {
        timer?.removeListener(listener)
    }

    /**
     * The running countdown has ended: the round is over and the items added during the unlock
     * are locked again before mode 3 is published.
     */
    fun updateLimitData() {
        if (status.mode != MODE_OFFER && status.mode != MODE_UNLOCKED) return
        stopTimer()
        overAt = now()
        save()
        try {
            relockItems()
            lockedList = AppDbHelper.database.getLimitLockedDao().queryList()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        publish(MODE_OVER, 0L)
    }

    private fun roundEnd(): Long =
        if (unlockStart > 0L) unlockStart + UNLOCK_MILLIS
        else offerStart + config().optLong("offer_seconds", 86400L) * 1000L

    private fun relockItems() {
        val db = AppDbHelper.database
        for (row in db.getLimitLockedDao().queryList()) {
            if (row.locked) continue
            if (row.type == COOL_FONT) db.addedCoolFontDao.delete(row.key)
            db.getLimitLockedDao().update(row.copy(locked = true))
        }
    }

    private fun startTimer(type: Int, end: Long) {
        stopTimer()
        timerType = type
        timerEnd = end
        timer = LimitCountDownTimer(type, (end - now()).coerceAtLeast(0L), 1000L).also { it.start() }
    }

    private fun stopTimer() {
        timer?.cancel()
        timer?.clearListeners()
        timer = null
        timerType = 0
    }

    private fun save() {
        val context = AppContextHolder.getContext()
        PreferenceHelper.putLong(context, KEY_OFFER_START, offerStart)
        PreferenceHelper.putLong(context, KEY_UNLOCK_START, unlockStart)
        PreferenceHelper.putLong(context, KEY_OVER_AT, overAt)
        PrefsUtils.putInt(KEY_WATCH_COUNT, watchCount)
    }

    private fun publish(mode: Int, leftMillis: Long) {
        status = Status(mode, watchCount)
        val locked = LimitLockedStatus(mode, leftMillis.coerceAtLeast(0L) / 1000L)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            statusData.value = ConsumableEvent(status)
            lockedStatusData.value = ConsumableEvent(locked)
        } else {
            statusData.postValue(ConsumableEvent(status))
            lockedStatusData.postValue(ConsumableEvent(locked))
        }
    }
}
