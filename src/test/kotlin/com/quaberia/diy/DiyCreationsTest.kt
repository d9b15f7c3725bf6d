/*
 * Checks the DIY creators under Robolectric. A bare AppCompatActivity host is asked to start each
 * editor, and opened() builds a running activity from the intent the host recorded, checking its
 * class on the way. The tests drive the theme editor's tabs, the unlock and completion view
 * models, the Instagram-style page's save status, button style downloads, highlight icons, and the
 * cool font and text art makers. waitFor polls until asynchronous loads settle. setUp starts the
 * content server and a fresh host before each test, so opened() reads only what the current test
 * started.
 */
package com.quaberia.diy

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.insnav.InsNavigator
import app.theme2.DiyResource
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
import com.quaberia.diy.theme.complete.DiyUnlockSharedViewModel
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.complete.model.DiyUnlockItem
import com.quaberia.diy.theme.create.CreateThemeActivity3
import com.quaberia.diy.theme.res.button.DiyButtonViewModel
import com.quaberia.diy.theme.res.font.DiyFontFragment
import com.quaberia.diy.zallerio.create.CreateZalleRioActivity
import com.quaberia.diy.zallerio.editor.CreateZalleRioResultActivity
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import com.quaberia.diy.zallerio.model.create.ZalleRioItemExtra
import com.quaberia.diy.zallerio.model.create.ZalleRioItemLetter
import kotlinx.coroutines.runBlocking
import zallerio.nav.ZalleRioRepository
import com.quaberia.diy.zallerio.tutorial.CreateZalleRioTutorialActivity
import com.bralerix.app.view.CenterTextLayout
import com.airbnb.lottie.LottieAnimationView
import androidx.recyclerview.widget.RecyclerView
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.TalleTorNavigator
import testing.views
import testing.waitFor
import theme.ThemeManager
import zallerio.nav.ZalleRioNavigator

@RunWith(RobolectricTestRunner::class)
class DiyCreationsTest {
    /**
     * The application context used for view models and file paths.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Recreated in setUp for each test; opened() and the text art test read the activities it was
     * asked to start.
     */
    private lateinit var host: AppCompatActivity

    @Before
    fun setUp() {
        ContentServer.startForApp()
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /** Starts what [open] asked the host to start, as the system would. */
    private fun <T : android.app.Activity> opened(type: Class<T>, open: () -> Unit): T {
        open()
        // nextStartedActivity pops the recorded start, so each opened() call sees only what its
        // own open started; if open started nothing, the check below fails.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun theThemeEditorOpensOnItsFiveTabsAndASavedThemeCanBeApplied() {
        val editor = opened(CreateThemeActivity3::class.java) { ThemeLauncher.launch(host, TrackSpec()) }
        // The tabs load asynchronously, and five are expected.
        waitFor { editor.requireViewById<TabLayout>(R.id.tabLayout).tabCount == 5 }
        // Before any pick the bottom button already reads Next.
        assertEquals(editor.getString(R.string.diy_next), editor.requireViewById<CenterTextLayout>(R.id.btnNext).content)
        // Save already works before any pick and leads to the completion screen.
        editor.requireViewById<android.view.View>(R.id.tvSave).performClick()
        assertEquals(DiyThemeCompleteActivity::class.java.name, shadowOf(editor).nextStartedActivity?.component?.className)

        // The completion view model is tested on its own, outside the activity.
        val complete = DiyCompleteViewModel(app)
        // Saves an empty CustomTheme2 with a 40 by 20 bitmap, a null third argument and an empty
        // set.
        complete.saveCustomTheme(CustomTheme2(), Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), null, emptySet())
        waitFor { complete.createThemeEvent.value != null }
        // The create event carries the new theme's key, and applyTheme must make that key the
        // current theme's name.
        val key = complete.createThemeEvent.value!!
        complete.applyTheme()
        // applyThemeEvent is already set when applyTheme returns.
        assertEquals(true, complete.applyThemeEvent.value)
        assertEquals(key, ThemeManager.getInstance().currentTheme.name)
    }

    @Test
    fun aRandomUnlockOfTheFontPartPicksOneOfTheFontTabsFonts() {
        // Clears the DIY resources, so the fonts used come from this test's load.
        DiyResource.clearAll()
        val editor = opened(CreateThemeActivity3::class.java) { ThemeLauncher.launch(host, TrackSpec()) }
        // Waits until the font tab has its fonts, because the random unlock draws from them.
        waitFor { editor.supportFragmentManager.fragments.any { it is DiyFontFragment && it.hasData } }

        val shared = DiyUnlockSharedViewModel()
        shared.setCurrentCustomTheme(app, DiyCompleteTheme().apply { theme = CustomTheme2() })
        // Picks a random item for DiyUnlockItem(2) and adds it; the theme change event marks the
        // pick as applied.
        shared.randomByItem(DiyUnlockItem(2))
        shared.addRandomItem()
        waitFor { shared.themeChangeEvent.value != null }
        // The result must be one of the two fonts the font tab offers.
        assertTrue(shared.customTheme2.font?.key in setOf("font1", "font2"))
    }

    @Test
    fun picksOfTheServersBackgroundsFontsAndOtherResourcesFinishEveryTabSoNextBecomesSave() {
        val editor = opened(CreateThemeActivity3::class.java) { ThemeLauncher.launch(host, TrackSpec()) }
        val tabs = editor.requireViewById<TabLayout>(R.id.tabLayout)
        waitFor { tabs.tabCount == 5 }
        // Finds any TextView in the window whose text equals the given name.
        fun cell(name: String) = views(editor.window.decorView).firstOrNull { it is android.widget.TextView && it.text == name }
        // One pick per tab, found by the label the served item shows.
        for ((tab, name) in listOf(0 to "Background 1", 1 to "button2", 2 to "Font 1", 3 to "effect2", 4 to "Sound 2")) {
            tabs.getTabAt(tab)!!.select()
            waitFor { cell(name) != null }
            cell(name)!!.performClick()
        }
        val next = editor.requireViewById<com.bralerix.app.view.CenterTextLayout>(R.id.btnNext)
        // Next reads the save string only after every tab has a pick.
        waitFor { next.content == app.getString(R.string.custom_save) }
    }

    @Test
    fun theInstagramPageOpensAndSavingShowsProgressThenSaved() {
        // Opening the page only checks that the activity starts.
        opened(DiyInsActivity::class.java) { InsNavigator.openIns(host, "diy_page") }

        // The avatar path is appended to the base URL that startForApp returns.
        val url = ContentServer.startForApp() + "/files/avatar1.png"
        val avatar = DiyInsAvatarItem("avatar1", "Avatar", url, Lock(0)).apply { unlock = true }
        // An unlocked avatar is selected before the view model exists.
        DiyInsRepository.setSelectedAvatar(avatar)
        val viewModel = DiyInsViewModel()
        val seen = ArrayList<Int>()
        // observeForever records every status posted, in order.
        viewModel.status.observeForever { seen += it }
        viewModel.fetch()
        waitFor { viewModel.highlightItems.value != null }
        viewModel.refreshData()
        viewModel.saveItems()
        // The save posted 2/3/4 against constants 1/2/3: no progress, and success read as a failure.
        assertEquals(viewModel.STATUS_DOWNLOADING, seen.last())
        // The final status is read once it has moved past DOWNLOADING.
        waitFor { seen.last() != viewModel.STATUS_DOWNLOADING }
        assertEquals(viewModel.STATUS_DOWNLOADED, seen.last())
    }

    @Test
    fun aButtonStyleOfTheThemeEditorDownloadsAndUnpacks() {
        val buttons = DiyButtonViewModel(app)
        // The button list loads asynchronously.
        waitFor { buttons.buttons.value != null }
        val item = buttons.buttons.value!!.first { it.key == "button2" }
        // Downloading button2 must leave its unpacked config under
        // custom_theme_button_style/button2 and no button2.zip beside it.
        buttons.downloadButton(item)
        waitFor { buttons.downloadItems.value != null }
        assertTrue(buttons.downloadItems.value!!.success)
        val dir = java.io.File(app.filesDir, "custom_theme_button_style/button2")
        assertEquals("{\"key\":\"button2\"}", java.io.File(dir, "config.json").readText())
        assertFalse(java.io.File(dir.parentFile, "button2.zip").exists())
    }

    @Test
    fun anIconUnlockedTwiceCountsOnceTowardsItsHighlightSet() {
        val set = HighlightItem().apply { key = "hl_set" }
        // Icon u1 is added twice and icon u2 once; the set must list icon1 just once, then icon2.
        DiyInsRepository.addHighlightOption(set, DetailOptionItem("u1", "icon1", "Icon 1"))
        DiyInsRepository.addHighlightOption(set, DetailOptionItem("u1", "icon1", "Icon 1"))
        DiyInsRepository.addHighlightOption(set, DetailOptionItem("u2", "icon2", "Icon 2"))
        // The duplicate check compared each icon with the set's key, so every unlock was added.
        assertEquals(listOf("icon1", "icon2"), DiyInsRepository.getHighlightOptions(set).map { it.key })
    }

    @Test
    fun theCoolFontAndTextArtMakersOpenFromTheirNavigators() {
        // The cool font maker is only checked to open.
        opened(CreateZalleRioActivity::class.java) {
            ZalleRioNavigator.openCreateFont(host, ZalleRioNavigator.createTrackSpec("diy_page"))
        }
        // Started by hand rather than through opened(), so the intent is kept for building the
        // editor below.
        TalleTorNavigator.openCreate(host, TalleTorNavigator.createTrackSpec("diy_page"))
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(CreateTalleTorActivity::class.java.name, intent.component?.className)
        // Laid out: the option pages arrive while the sheet's pager is on screen (ViewPager2 1.0.0
        // with RecyclerView 1.3 threw "Design assumption violated" there and left the grid 0 px high).
        val editor = Robolectric.buildActivity(CreateTalleTorActivity::class.java, intent).setup().get()
        val grid = editor.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerText)
        // Waits for a laid-out grid with rows and a tab bar with more than one page.
        waitFor { grid.height > 0 && grid.childCount > 0 && editor.requireViewById<TabLayout>(R.id.tabLayout).tabCount > 1 }
        // Moves to the second page. ViewPager2's fragment adapter tags its fragments with f plus
        // the item id, so that page's fragment is f1.
        editor.requireViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem = 1
        fun elements() = editor.supportFragmentManager.findFragmentByTag("f1")?.view as? androidx.recyclerview.widget.RecyclerView
        waitFor { (elements()?.childCount ?: 0) > 1 }
        // Picks the second element on that page.
        elements()!!.getChildAt(1).performClick()
        val cell = grid.getChildAt(0)
        // A down and then an up at 2 px inside the first grid cell tap it through the grid's own
        // touch handling.
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, cell.left + 2f, cell.top + 2f, 0))
        }
        // Drains activities started so far, so the only start left to check is the one Save makes.
        generateSequence { shadowOf(editor).nextStartedActivity }.toList()
        editor.requireViewById<android.view.View>(R.id.tvSave).performClick()
        waitFor { shadowOf(editor).peekNextStartedActivity() != null }
        assertEquals(com.quaberia.diy.talletor.result.DiyTalleTorResultActivity::class.java.name,
            shadowOf(editor).nextStartedActivity.component?.className)
    }

    @Test
    fun theCoolFontTutorialHasItsAnimation() {
        val tutorial = opened(CreateZalleRioTutorialActivity::class.java) {
            ZalleRioNavigator.openTutorial(host, ZalleRioNavigator.createTrackSpec("diy_page"))
        }
        // The Lottie composition loads asynchronously; a non-null value shows the animation was
        // loaded.
        waitFor { tutorial.requireViewById<LottieAnimationView>(R.id.tutorialLottie).composition != null }
    }

    @Test
    fun theCoolFontResultListsTheFontsParts() {
        val letters = ZalleRioItemLetter(0, "My font", "", listOf("a"), listOf())
        // The font is stored under key cf_test before the result screen opens, and openResult then
        // asks for it.
        runBlocking { ZalleRioRepository.insertZalleRio(DiyZalleRioResource("cf_test", "ZalleRio", 0, 0, letters, 1, ZalleRioItemExtra(listOf(), listOf()))) }
        val result = opened(CreateZalleRioResultActivity::class.java) {
            ZalleRioNavigator.openResult(host, "cf_test", 1, ZalleRioNavigator.createTrackSpec("diy_page"))
        }
        val list = result.requireViewById<RecyclerView>(R.id.recyclerList)
        // Rows in the list show the stored font was found and its parts listed.
        waitFor { list.childCount > 0 }
    }
}
