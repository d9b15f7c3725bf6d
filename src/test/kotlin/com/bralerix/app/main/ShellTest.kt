/*
 * Exercises MainActivity's own routes rather than its tabs. These are back through the stay list
 * to the exit dialog, notification pushes, packed intents in the key_intent extra, target tabs
 * with a child page, and the prompts shown at launch. open builds the activity from an intent,
 * records its controller for close() and idles the main looper. started() drains the application's
 * started activities, so a test can clear them before an action and then read only what that
 * action started. settle runs the looper where the screen waits on background work. Some tests
 * first set process-wide state (preferences, remote config, a RecommendManager field), because it
 * outlives a single test.
 */
package com.bralerix.app.main

import android.app.Activity
import android.app.Application
import android.preference.PreferenceManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.guide.ThemePackGuideActivity
import com.bralerix.app.main.theme.HomeThemeFragment
import com.bralerix.app.push.PushProxyActivity
import com.bralerix.app.push.PushThemePackDialogFragment
import com.bralerix.app.splash.SplashController
import com.bralerix.app.ui.exit.ExitAppDialogFragment
import com.bralerix.app.ui.exit.pack.ExitPackDialogFragment
import com.bralerix.mix.list.MixResourceListAdapter
import com.bralerix.recommend.RecommendActivity
import com.bralerix.recommend.RecommendManager
import com.bralerix.utils.IntentPack
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import gdpr.GdprManager
import com.bralerix.app.main.voucher.VoucherGuideDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import testing.remoteConfig
import testing.waitFor

/** The main screen's own routes: back and the exit flow, pushes, packed intents and its prompts. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun server() {
        ContentServer.startForApp()
    }

    private val opened = mutableListOf<ActivityController<*>>()

    /** Closes the screens a test opened, so that no late layout of theirs runs into the next test's start. */
    @After
    fun close() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the background work the screen waits for has come back. */
    private fun settle(until: () -> Boolean) {
        // Unlike the plain waitFor calls, this passes a zero step, 300 turns with a pause of 10,
        // and fail = false. The assertions after it, not the wait, are what report a screen that
        // never loads.
        waitFor(step = Duration.ZERO, turns = 300, pause = 10, fail = false, done = until)
    }

    private fun open(intent: Intent = MainActivity.newIntent(app)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { opened += it; idle() }

    /** The screens started since the last call, by class name. */
    private fun started(): List<Intent> =
        generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * Matches on the component's class name, so intents without a component never match.
     */
    private fun List<Intent>.of(cls: Class<*>) = filter { it.component?.className == cls.name }

    /**
     * Sends the back key to the dialog itself, not to the activity's back dispatcher.
     */
    private fun backKey(dialog: android.app.Dialog) =
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))

    @Test
    fun backShowsTheStayListThenTheExitConfirmWhoseLeaveClosesTheApp() {
        val activity = open().get()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The first back must leave the activity running and show the stay list instead.
        assertFalse(activity.isFinishing)
        val stay = activity.supportFragmentManager.findFragmentByTag("themePack") as ExitPackDialogFragment
        val list = stay.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        // The "themepack_stay" feed: four packs (and a feed-ad row).
        val rows = list.adapter as MixResourceListAdapter
        // Only rows whose item is a ThemePackItem are counted, so the feed-ad row does not change
        // the 4.
        assertEquals(4, (0 until rows.itemCount).count { rows.getItem(it)?.item is ThemePackItem })

        // Backing out of the stay list must replace it with the exit dialog: the next lines
        // require exit to be present and themePack to be gone.
        backKey(stay.requireDialog())
        idle()
        val exit = activity.supportFragmentManager.findFragmentByTag("exit") as ExitAppDialogFragment
        assertNull(activity.supportFragmentManager.findFragmentByTag("themePack"))
        // See more must not finish the activity. The second back below then runs the whole
        // stay-list-then-exit sequence again.
        exit.requireView().requireViewById<View>(R.id.seeMore).performClick()
        idle()
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        backKey((activity.supportFragmentManager.findFragmentByTag("themePack") as ExitPackDialogFragment).requireDialog())
        idle()
        (activity.supportFragmentManager.findFragmentByTag("exit") as ExitAppDialogFragment)
            .requireView().requireViewById<View>(R.id.leaveNow).performClick()
        // Leave now finishes the activity without any looper idle in between.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theStayListsMoreLeadsToTheThemesTab() {
        val activity = open().get()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val stay = activity.supportFragmentManager.findFragmentByTag("themePack") as ExitPackDialogFragment
        stay.requireView().requireViewById<View>(R.id.tvMore).performClick()
        idle()
        // More switches to tab 2, the themes tab, and dismisses the stay list.
        assertEquals(2, activity.currentMainTab)
        assertNull(activity.supportFragmentManager.findFragmentByTag("themePack"))
    }

    @Test
    fun aPackOnTheStayListOpensItsPreviewAndClosesTheList() {
        val activity = open().get()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val stay = activity.supportFragmentManager.findFragmentByTag("themePack") as ExitPackDialogFragment
        val list = stay.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        // When the list has no holder at position 0 yet, it is measured and laid out at 720 by
        // 1280 so that the card exists.
        if (list.findViewHolderForAdapterPosition(0) == null) {
            val exactly = View.MeasureSpec.EXACTLY
            list.measure(View.MeasureSpec.makeMeasureSpec(720, exactly), View.MeasureSpec.makeMeasureSpec(1280, exactly))
            list.layout(0, 0, 720, 1280)
        }
        // Drains earlier starts, so the single() below sees only the preview started by the tap.
        started()
        // The pack card has the height its thumbnail loads into.
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.height > 0)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val preview = started().of(ThemePackPreviewActivity::class.java).single()
        assertEquals("themepack_stay", navigation.IntentExtras.getSource(preview))
        assertNull(activity.supportFragmentManager.findFragmentByTag("themePack"))
    }

    @Test
    fun aThemePackPushOpensItsDialogOverTheThemesTabAndOtherKindsTheLoadingScreen() {
        // Notification data arrives as strings.
        val controller = open(MainActivity.newIntent(app).putExtra("push_type", "2").putExtra("resource_key", "pack_hot1"))
        val activity = controller.get()
        // A push_type of 2 with a pack key switches to the themes tab and adds
        // PushThemePackDialogFragment under the tag AppPushHandle.
        assertEquals(2, activity.currentMainTab)
        val dialog = activity.supportFragmentManager.findFragmentByTag("AppPushHandle") as PushThemePackDialogFragment
        val title = dialog.requireView().requireViewById<TextView>(R.id.tvTitle)
        // The title is filled only after pack_hot1 loads in the background, so settle runs before
        // the text is checked.
        settle { title.text.isNotEmpty() }
        assertEquals("Hot pack 1", title.text.toString())
        started()
        dialog.requireView().requireViewById<View>(R.id.llGetNow).performClick()
        val preview = started().of(ThemePackPreviewActivity::class.java).single()
        // The preview started from Get now must carry has_push_route set to true.
        assertTrue(preview.getBooleanExtra("has_push_route", false))

        // A push of type 3 arrives on the running screen through newIntent. It opens no dialog and
        // is forwarded to PushProxyActivity, with the type turned from the string into an int and
        // the key kept.
        controller.newIntent(MainActivity.newIntent(app).putExtra("push_type", "3").putExtra("resource_key", "cf1"))
        idle()
        val proxy = started().of(PushProxyActivity::class.java).single()
        assertEquals(3, proxy.getIntExtra("push_type", 0))
        assertEquals("cf1", proxy.getStringExtra("resource_key"))
    }

    @Test
    fun aTargetTabWithAChildTabOpensThatPageOfTheTab() {
        // The child value 9 must land the themes pager on page 2, so it is mapped and not used as
        // the page index.
        val activity = open(MainActivity.newIntent(app, 2, 9)).get()
        assertEquals(2, activity.currentMainTab)
        val themes = activity.supportFragmentManager.fragments.single { it is HomeThemeFragment }
        assertEquals(2, themes.requireView().requireViewById<ViewPager2>(R.id.pagerThemes).currentItem)
    }

    @Test
    fun aPackedIntentOpensItsScreenMarkedInAppAndAPackForTheMainScreenSwitchesTab() {
        val extras = Bundle().apply { putInt("guide_index", 1) }
        // The IntentPack names a screen class and its extras. The main screen must start that
        // screen with those extras and set the in-app launch flag.
        val controller = open(MainActivity.newIntent(app)
            .putExtra("key_intent", IntentPack(ThemePackGuideActivity::class.java.name, extras)))
        val opened = started().of(ThemePackGuideActivity::class.java).single()
        assertTrue(opened.getBooleanExtra(SplashController.EXTRA_IN_APP_LAUNCH, false))
        assertEquals(1, opened.getIntExtra("guide_index", 0))

        val toThemes = IntentPack(MainActivity::class.java.name, Bundle().apply { putInt("key_target", 2) })
        // A pack that names MainActivity itself, delivered to the running screen, switches to its
        // key_target tab and starts nothing marked in-app.
        controller.pause().newIntent(Intent().putExtra("key_intent", toThemes)).resume()
        idle()
        assertEquals(2, controller.get().currentMainTab)
        assertTrue(started().none { it.hasExtra(SplashController.EXTRA_IN_APP_LAUNCH) })
    }

    @Test
    fun afterTheConsentFlowTheKeyboardSetupIsOfferedOnce() {
        // The splash's consent flow has ended (main screens of earlier tests, still waiting for
        // one, hear it too); the app's data is then as after a fresh install.
        GdprManager.requestConsent(Robolectric.buildActivity(Activity::class.java).setup().get(), 1)
        idle()
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
        // Drains the starts caused by the consent call and by earlier screens, so that only the
        // launch below is checked.
        started()
        open()
        val setup = started().of(SetupKeyboardActivity::class.java).single()
        // The setup intent carries its arguments in a setup_args bundle whose type is the string
        // 1.
        assertEquals("1", setup.getBundleExtra("setup_args")?.getString("type"))

        // Without the prompt, the voucher guide shows in its place when its feature is on.
        remoteConfig("energy_popup" to "1")
        try {
            // A second launch must not offer setup again. With energy_popup on, the voucher guide
            // dialog is added instead.
            val second = open().get()
            assertTrue(started().of(SetupKeyboardActivity::class.java).isEmpty())
            assertTrue(second.supportFragmentManager.findFragmentByTag("VoucherDialogFragment") is VoucherGuideDialogFragment)
        } finally {
            // remoteConfig() with no pairs runs in finally, so it is called even when an assertion
            // above fails.
            remoteConfig()
        }
    }

    @Test
    fun anUnlockAsksForTheRecommendPageOncePerRunAndTheMainScreenShowsOneOnReturn() {
        // The private recommended field of the RecommendManager object is reset by reflection,
        // because the object lives for the whole process.
        RecommendManager::class.java.getDeclaredField("recommended").apply { isAccessible = true }.setBoolean(RecommendManager, false)
        val asked = mutableListOf<Boolean>()
        val observer = androidx.lifecycle.Observer<app.core.log.ConsumableEvent<Boolean>> { asked += it.peekContent() }
        RecommendManager.getRecommendEvent().observeForever(observer)
        // LiveData hands a new observer its current value, so that delivery is dropped before the
        // two refresh calls.
        asked.clear()
        RecommendManager.refresh()
        RecommendManager.refresh()
        idle()
        RecommendManager.getRecommendEvent().removeObserver(observer)
        // Two refreshes must give exactly one true event, the once-per-run rule.
        assertEquals(listOf(true), asked)

        // Asked for while the main screen was away (main screens of earlier tests may take the
        // event itself), it shows when the screen is back.
        val controller = open()
        controller.pause()
        started()
        // The request is marked pending while the screen is paused, so only resume can act on it.
        RecommendManager.setPending(true)
        controller.resume()
        idle()
        // first() rather than single(), since more than one RecommendActivity start may be queued
        // by then.
        val recommend = started().of(RecommendActivity::class.java).first()
        assertEquals("unlock", recommend.getStringExtra("key_source"))
        assertTrue(recommend.getBooleanExtra("KEY_SHOW_BUZZWORD", false))
        // Showing the page must use up the pending request.
        assertFalse(RecommendManager.hasPending())
    }
}
