/*
 * Checks that MainActivity starts on the fonts tab, that tab 2 shows the themes fragment, and that
 * a launch aimed at target 4 keeps fonts visible while it starts MineActivity. Each test records
 * its controller in opened so that close() destroys the screen afterwards. It idles the main
 * looper before reading the visible tab, which is the single added, non-hidden MainTabFragment.
 */
package com.bralerix.app.main

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.main.font.HomeFontFragment
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.main.theme.HomeThemeFragment
import contentserver.ContentServer
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.robolectric.android.controller.ActivityController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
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

    private fun visibleTab(activity: MainActivity) =
        activity.supportFragmentManager.fragments.single { it is MainTabFragment<*> && it.isAdded && !it.isHidden }

    @Test
    fun theMainScreenOpensOnTheFontsTabAndSwitchesTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }.get()
        ShadowLooper.idleMainLooper()
        assertTrue(visibleTab(activity) is HomeFontFragment)

        activity.setCurrentTab(2)
        ShadowLooper.idleMainLooper()
        assertTrue(visibleTab(activity) is HomeThemeFragment)
    }

    @Test
    fun theMineTargetOpensMineAboveTheFontsTab() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = MainActivity.newIntent(context, 4).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Target 4 selects no tab of its own: the fonts tab must stay visible while MineActivity
        // is started.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { opened += it }.get()
        ShadowLooper.idleMainLooper()
        assertTrue(visibleTab(activity) is HomeFontFragment)
        // The sequence drains every started intent, so MineActivity is found even when it follows
        // other screens.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }
        assertTrue(MineActivity::class.java.name in started.toList())
    }
}
