/*
 * Tests LimitManager's timed unlock. Calling applyReward targetCount times and saving opens a
 * one-day window. Inside it, items shouldLock would otherwise lock, such as a VIP font, can be
 * unlocked and added. When the countdown ends, the window expires and the added items are locked
 * again. The asserts show status mode 2 before the window, 1 while it is open and 3 after it
 * expires or is given up. The countdown runs on the main looper, so fake time is advanced with
 * idleFor. A listener modelled on the unlock dialog lets the second test hold a round open while
 * its last ad shows.
 */
package com.bralerix.app.ui.limit

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import appcontext.AppContextHolder
import com.bralerix.zallerio.model.ZalleRioResouce
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LimitManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Positional flags as the model takes them; outside an open window shouldLock is true for this
     * font.
     */
    private val vipFont = ZalleRioResouce("vip1", "Vip", true, true, true, false)
    /**
     * Every tick string the countdown reports, newest last.
     */
    private val ticks = mutableListOf<String>()
    private var finished = 0

    /** Like the unlock dialog's listener: [lastAdShowing] holds the round open when the offer ends. */
    private inner class Listener(var lastAdShowing: Boolean = false) : LimitCountDownTimer.BaseTimerListener() {
        override fun onTick2(timeStr: String) { ticks += timeStr }
        override fun onFinish2() { finished++ }
        override fun isLimitLocked(limitType: Int): Boolean {
            // For type 2 it sets the timeout flag, so the manager waits for the last ad instead of
            // ending the round.
            if (lastAdShowing && limitType == 2) LimitManager.setTimeoutFlag(true)
            // Returns false, meaning not locked, for as long as the last ad is showing.
            return !lastAdShowing
        }
    }

    /**
     * Advances the main looper's fake clock and runs the posted and delayed work due in that span,
     * including countdown ticks.
     */
    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /**
     * Mode of the latest locked-status event, read with peekContent so the event is not marked
     * handled.
     */
    private fun lockedMode() = LimitManager.lockedStatus().value?.peekContent()?.mode

    @Before
    fun init() {
        AppContextHolder.get().init(context)
        // sync before each test, so the status reflects what is stored.
        runBlocking { LimitManager.sync() }
    }

    @Test
    fun theUnlockStartsAfterTheTargetCountsDownAndExpiresRelockingWhatWasAdded() = runBlocking {
        assertEquals(2, LimitManager.status.mode)
        assertTrue(LimitManager.isCool())
        assertEquals(listOf(false, false, false), LimitManager.createItems())
        // After these rewards and the save, the asserts show targetCount is 3 and a countdown of
        // 86400 s, one day.
        repeat(LimitManager.targetCount) { LimitManager.applyReward() }
        LimitManager.saveRewardProgress()
        assertEquals(1, LimitManager.status.mode)
        assertEquals(3, LimitManager.getWatchRecord().watchCount)
        assertEquals(86400L, LimitManager.lockedStatus().value?.peekContent()?.countDownTime)
        assertTrue(LimitManager.isLimitOpen && !LimitManager.shouldLock(vipFont))

        // Inside the open window the VIP font is unlocked and added.
        LimitManager.unlockByLimit(vipFont, "cool_font")
        assertEquals(listOf(vipFont), LimitManager.getAddedResources())
        assertTrue(LimitManager.isLimitUnlocked(vipFont))

        val listener = Listener()
        // 86,400,000 ms is 24 hours, so after one idle hour the tick reads 23:00:00.
        LimitManager.startCountDown(1, 86_400_000L, listener)
        idle(Duration.ofHours(1))
        // The end time is wall-clock, so a millisecond may pass before the timer starts.
        assertTrue(ticks.last() in setOf("23:00:00", "22:59:59"))
        // A sync in the middle of the window must not change the mode.
        LimitManager.sync()
        assertEquals(1, LimitManager.status.mode)

        // The remaining 23 hours reach the end: one finish, mode 3, and the added font removed and
        // locked again.
        idle(Duration.ofHours(23))
        assertEquals(1, finished)
        assertEquals(3, LimitManager.status.mode)
        assertEquals(3, lockedMode())
        assertTrue(LimitManager.getAddedResources().isEmpty())
        assertFalse(LimitManager.isLimitUnlocked(vipFont))
        assertTrue(LimitManager.getLimitLockedList().single().locked)
        assertTrue(LimitManager.shouldLock(vipFont))
        // A sync after expiry keeps mode 3.
        LimitManager.sync()
        assertEquals(3, LimitManager.status.mode)
    }

    @Test
    fun anOfferEndingDuringTheLastAdWaitsForItsRewardAndLeavingGivesTheRoundUp() {
        val listener = Listener(lastAdShowing = true)
        LimitManager.addCountDownListener(listener)
        // One reward short of the target: targetCount - 1 = 2.
        repeat(LimitManager.targetCount - 1) { LimitManager.applyReward() }
        // 25 hours pass beyond the offer's end, but the listener holds the round open, so the mode
        // stays 2 and the limit is not active.
        idle(Duration.ofHours(25))
        assertEquals(2, LimitManager.status.mode)
        assertFalse(LimitManager.isLimitActive())

        // Giving up the pending reward ends the held round with mode 3.
        LimitManager.cancelPendingReward()
        assertEquals(3, LimitManager.status.mode)
        // After this reward watchCount reads 2 and isCool turns false.
        LimitManager.applyReward()
        assertEquals(2, LimitManager.status.watchCount)
        assertFalse(LimitManager.isCool())
    }

    @Test
    fun anUnlockedTypeNeedsTheFeatureAndOneOfTheFourLimitedTypes() {
        // text_art is a limited type; wallpaper is not.
        assertTrue(LimitManager.isLimitEnabled && LimitManager.isTypeLimited("text_art"))
        assertFalse(LimitManager.isTypeLimited("wallpaper"))
        // In the starting state this call adds nothing to the resources.
        runBlocking { LimitManager.unlockResource(vipFont, "cool_font") }
        assertTrue(LimitManager.getAddedResources().isEmpty())
    }
}
