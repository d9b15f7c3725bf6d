package com.quaberia.diy

import android.graphics.Bitmap
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.insnav.InsNavigator
import app.theme2.ThemeLauncher
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.options.DetailOptionItem
import com.bralerix.model.CustomTheme2
import com.google.android.material.tabs.TabLayout
import com.quaberia.diy.ins.activity.DiyInsActivity
import com.quaberia.diy.ins.data.DiyInsAvatarItem
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.quaberia.diy.ins.viewmodel.DiyInsViewModel
import com.quaberia.diy.talletor.create.CreateTalleTorActivity
import com.quaberia.diy.theme.complete.DiyCompleteViewModel
import com.quaberia.diy.theme.complete.DiyThemeCompleteActivity
import com.quaberia.diy.theme.create.CreateThemeActivity3
import com.quaberia.diy.zallerio.create.CreateZalleRioActivity
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.TalleTorNavigator
import theme.ThemeManager
import zallerio.nav.ZalleRioNavigator

@RunWith(RobolectricTestRunner::class)
class DiyCreationsTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var host: AppCompatActivity

    @Before
    fun setUp() {
        ContentServer.startForApp()
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    /** Starts what [open] asked the host to start, as the system would. */
    private fun <T : android.app.Activity> opened(type: Class<T>, open: () -> Unit): T {
        open()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun theThemeEditorOpensOnItsFiveTabsAndASavedThemeCanBeApplied() {
        val editor = opened(CreateThemeActivity3::class.java) { ThemeLauncher.launch(host, TrackSpec()) }
        waitFor { editor.requireViewById<TabLayout>(R.id.tabLayout).tabCount == 5 }
        editor.requireViewById<android.view.View>(R.id.tvSave).performClick()
        assertEquals(DiyThemeCompleteActivity::class.java.name, shadowOf(editor).nextStartedActivity?.component?.className)

        val complete = DiyCompleteViewModel(app)
        complete.saveCustomTheme(CustomTheme2(), Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), null, emptySet())
        waitFor { complete.createThemeEvent.value != null }
        val key = complete.createThemeEvent.value!!
        complete.applyTheme()
        assertEquals(true, complete.applyThemeEvent.value)
        assertEquals(key, ThemeManager.getInstance().currentTheme.name)
    }

    @Test
    fun aKeyEffectIsDownloadedOnceAndThenPicked() {
        val editor = opened(CreateThemeActivity3::class.java) { ThemeLauncher.launch(host, TrackSpec()) }
        waitFor { editor.requireViewById<TabLayout>(R.id.tabLayout).tabCount == 5 }
        editor.requireViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        fun cells() = editor.supportFragmentManager.fragments
            .filterIsInstance<com.quaberia.diy.theme.res.effect.DiyEffectFragment>().firstOrNull()?.view
            ?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerList)
        waitFor { (cells()?.childCount ?: 0) > 1 }
        val cell = cells()!!.getChildAt(1) as android.widget.TextView
        val name = cell.text
        cell.performClick()
        // Picked: the cell shows its name again on the highlighted background (it stayed "…").
        waitFor { (cells()!!.getChildAt(1) as android.widget.TextView).let { it.text == name && (it.background as android.graphics.drawable.ColorDrawable).color == android.graphics.Color.LTGRAY } }
    }

    @Test
    fun theInstagramPageOpensAndSavingShowsProgressThenSaved() {
        opened(DiyInsActivity::class.java) { InsNavigator.openIns(host, "diy_page") }

        val url = ContentServer.startForApp() + "/files/avatar1.png"
        val avatar = DiyInsAvatarItem("avatar1", "Avatar", url, Lock(0)).apply { unlock = true }
        DiyInsRepository.setSelectedAvatar(avatar)
        val viewModel = DiyInsViewModel()
        val seen = ArrayList<Int>()
        viewModel.status.observeForever { seen += it }
        viewModel.fetch()
        waitFor { viewModel.highlightItems.value != null }
        viewModel.refreshData()
        viewModel.saveItems()
        // The save posted 2/3/4 against constants 1/2/3: no progress, and success read as a failure.
        assertEquals(viewModel.STATUS_DOWNLOADING, seen.last())
        waitFor { seen.last() != viewModel.STATUS_DOWNLOADING }
        assertEquals(viewModel.STATUS_DOWNLOADED, seen.last())
    }

    @Test
    fun anIconUnlockedTwiceCountsOnceTowardsItsHighlightSet() {
        val set = HighlightItem().apply { key = "hl_set" }
        DiyInsRepository.addHighlightOption(set, DetailOptionItem("u1", "icon1", "Icon 1"))
        DiyInsRepository.addHighlightOption(set, DetailOptionItem("u1", "icon1", "Icon 1"))
        DiyInsRepository.addHighlightOption(set, DetailOptionItem("u2", "icon2", "Icon 2"))
        // The duplicate check compared each icon with the set's key, so every unlock was added.
        assertEquals(listOf("icon1", "icon2"), DiyInsRepository.getHighlightOptions(set).map { it.key })
    }

    @Test
    fun theCoolFontAndTextArtMakersOpenFromTheirNavigators() {
        opened(CreateZalleRioActivity::class.java) {
            ZalleRioNavigator.openCreateFont(host, ZalleRioNavigator.createTrackSpec("diy_page"))
        }
        TalleTorNavigator.openCreate(host, TalleTorNavigator.createTrackSpec("diy_page"))
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(CreateTalleTorActivity::class.java.name, intent.component?.className)
        // Laid out: the option pages arrive while the sheet's pager is on screen (ViewPager2 1.0.0
        // with RecyclerView 1.3 threw "Design assumption violated" there and left the grid 0 px high).
        val editor = Robolectric.buildActivity(CreateTalleTorActivity::class.java, intent).setup().get()
        val grid = editor.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerText)
        waitFor { grid.height > 0 && grid.childCount > 0 && editor.requireViewById<TabLayout>(R.id.tabLayout).tabCount > 1 }
        editor.requireViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem = 1
        fun elements() = editor.supportFragmentManager.findFragmentByTag("f1")?.view as? androidx.recyclerview.widget.RecyclerView
        waitFor { (elements()?.childCount ?: 0) > 1 }
        elements()!!.getChildAt(1).performClick()
        val cell = grid.getChildAt(0)
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, cell.left + 2f, cell.top + 2f, 0))
        }
        generateSequence { shadowOf(editor).nextStartedActivity }.toList()
        editor.requireViewById<android.view.View>(R.id.tvSave).performClick()
        waitFor { shadowOf(editor).peekNextStartedActivity() != null }
        assertEquals(com.quaberia.diy.talletor.result.DiyTalleTorResultActivity::class.java.name,
            shadowOf(editor).nextStartedActivity.component?.className)
    }
}
