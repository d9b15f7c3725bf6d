/*
 * Robolectric tests that drive the wallpaper screens against a local content server. They cover
 * the tab order, unlocking a locked wallpaper through an ad and then downloading it, the puzzle
 * templates and their editor, the set-as sheet for live and still pictures, and a download that
 * fails. Before each test, the @Before method starts the server and the ad framework. Each test
 * then hosts a screen in a bare AppCompatActivity and polls with waitFor until the asynchronous
 * loads settle. It then checks views and reads started intents from the activity's shadow.
 */
package com.bralerix.app.ui.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.ui.wallpaper.detail.WallpaperDetailNewActivity
import com.bralerix.app.ui.wallpaper.group.WallpaperGroupFragment
import com.bralerix.app.ui.wallpaper.list.WallpaperListFragment
import com.bralerix.app.ui.wallpaper.puzzle.create.PuzzleWallpaperActivity
import com.bralerix.app.ui.wallpaper.puzzle.result.PuzzleWallpaperResultActivity
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import kotlinx.coroutines.runBlocking
import com.bralerix.app.ui.wallpaper.set.WallpaperSetAsFragment
import com.google.android.material.tabs.TabLayout
import appcontext.AppContextHolder
import app.britenix.data.WallpaperRepository
import com.bralerix.app.ad.AdRegistry
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class WallpaperJobsTest {
    /**
     * The URL the content server returns. Tests build file URLs from it, for example
     * "$base/files/wp_video.mp4".
     */
    private lateinit var base: String

    @Before
    fun server() {
        // Started before any screen is built, because the list, detail and set-as screens fetch
        // from this server.
        base = ContentServer.startForApp()
        // The ad framework as the app starts it (the stand-in ad screens grant rewards on close).
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The context holder is initialised first, and then the ad registry is initialised and
        // started, on every test run.
        AppContextHolder.getInstance().init(context)
        AdRegistry.initialize(context)
        AdRegistry.start()
    }

    /**
     * Builds a fully set-up activity and commits the fragment with commitNow, so the fragment's
     * view exists when this returns. The requireView calls that follow rely on that.
     */
    private fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /**
     * Walks the tree depth first and joins every TextView's text with no separator. A tab view
     * whose only label is "Nature" yields "Nature". Views that are neither text nor groups add an
     * empty part.
     */
    private fun texts(view: View): String = when (view) {
        is android.widget.TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * Throws if the fragment's view has no RecyclerView with this id.
     */
    private fun list(fragment: Fragment) = fragment.requireView().requireViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun theWallpaperTabsArePuzzleThen3DOnArm64ThenTheServerCategories() {
        // With arm64-v8a as the only ABI, four tabs are expected: puzzle, 3D, then the two server
        // categories.
        ShadowBuild.setSupportedAbis(arrayOf("arm64-v8a"))
        val fragment = WallpaperGroupFragment.create()
        host(fragment)
        val tabs = fragment.requireView().requireViewById<TabLayout>(R.id.tabLayout)
        // The categories arrive from the server asynchronously, so the test polls until all four
        // tabs exist.
        waitFor("tabs") { tabs.tabCount == 4 }
        val titles = (0 until 4).map { i -> texts(tabs.getTabAt(i)!!.view) }
        // Only positions 2 and 3 are checked by text. The first two are covered by the count and
        // the selected position.
        assertEquals(listOf("Nature", "City"), titles.drop(2))
        // The 3D tab is preselected when it is there.
        assertEquals(1, tabs.selectedTabPosition)
    }

    @Test
    fun aLockedWallpaperIsUnlockedByTheAdThenDownloadedThenOffersSetAs() {
        val fragment = WallpaperListFragment.newInstance("wp_nature", "Nature")
        val host = host(fragment)
        val rv = list(fragment)
        // Waits for at least one bound row. Clicking child 0 opens the detail page of the first
        // wallpaper.
        waitFor("wallpapers") { rv.childCount > 0 }
        rv.getChildAt(0).performClick()
        // Reading nextStartedActivity consumes the intent. The same intent then starts the detail
        // activity, so it carries the extras the list put in.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(WallpaperDetailNewActivity::class.java.name, intent?.component?.className)

        val detail = Robolectric.buildActivity(WallpaperDetailNewActivity::class.java, intent).setup().get()
        val action = detail.requireViewById<TextView>(R.id.tvAction)
        // The action label moves from unlock to download to apply, and each step is waited on in
        // turn.
        waitFor("locked") { action.text == detail.getString(R.string.unlock) }
        action.performClick()
        var adScreen: Intent? = null
        // The ad screen starts asynchronously. The poll stores the intent in adScreen as soon as
        // one appears.
        waitFor("ad screen") { shadowOf(detail).nextStartedActivity?.also { adScreen = it } != null }
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(adScreen!!.component!!.className) as Class<Activity>, adScreen).setup()
        screen.get().requireViewById<View>(android.R.id.closeButton).performClick()
        // The ad screen is driven through pause, stop and destroy so that its closing path
        // finishes before the detail page is checked for the download state.
        screen.pause().stop().destroy()
        waitFor("downloadable") { action.text == detail.getString(R.string.download) }
        action.performClick()
        // isShown is required as well, so the button must be visible through its ancestors and not
        // only relabelled.
        waitFor("downloaded") { action.isShown && action.text == detail.getString(R.string.apply) }
        action.performClick()
        // Runs pending main-thread work so the sheet's fragment transaction commits before the
        // lookup by the "set_as" tag.
        ShadowLooper.idleMainLooper()
        assertTrue(detail.supportFragmentManager.findFragmentByTag("set_as") is WallpaperSetAsFragment)
    }

    @Test
    fun thePuzzleTabOffersTheGalleryCellAndTemplatesThatOpenTheEditor() {
        val fragment = WallpaperListFragment.newInstance("PUZZLE_WALLPAPER", "Puzzle")
        val activity = host(fragment)
        val rv = list(fragment)
        // Both the adapter count and the laid-out children must reach 2. Position 0 holds the
        // gallery cell and position 1 the first template.
        waitFor("templates") { (rv.adapter?.itemCount ?: 0) >= 2 && rv.childCount >= 2 }
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PuzzleWallpaperActivity::class.java.name, started?.component?.className)
        assertNotNull(started.getParcelableExtra<InsStoryTemplate>("extra_from_story_template"))
    }

    /** The editor opened on the first puzzle template, as the puzzle tab opens it. */
    private fun puzzleEditor(): PuzzleWallpaperActivity {
        // Fetches the puzzle items directly and takes the first. first() throws if the list is
        // empty.
        val template = runBlocking { WallpaperSource.fetchPuzzleItems() }.first()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        return Robolectric.buildActivity(PuzzleWallpaperActivity::class.java,
            PuzzleWallpaperActivity.newIntent(context, template, TrackSpec())).setup().get()
    }

    @Test
    fun aPuzzleWallpaperIsSavedOnceUnlockedThenAppliedOnTheResultScreen() {
        val editor = puzzleEditor()
        val loading = editor.requireViewById<View>(R.id.flLoading)
        // Waits until the loading overlay is gone and the maker view has been laid out with a
        // nonzero width.
        waitFor("template photo") { loading.visibility == View.GONE && editor.requireViewById<View>(R.id.makerView).width > 0 }
        // Saving needs an unlock first: the sheet calls back here once the reward is earned.
        editor.requireViewById<View>(R.id.tvSave).performClick()
        // Idling lets the unlock sheet be added. The test then calls unlockResource directly
        // instead of going through the sheet.
        ShadowLooper.idleMainLooper()
        assertTrue(editor.supportFragmentManager.fragments.any { it is UnlockBottomSheetFragment })
        editor.unlockResource()
        val save = editor.requireViewById<TextView>(R.id.tvSave)
        // The save button's label becomes the apply string once the picture has been saved.
        waitFor("saved") { save.text == editor.getString(R.string.apply) }
        // Advances the main looper by one second so delayed posts run before apply is clicked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        save.performClick()
        val result = shadowOf(editor).nextStartedActivity
        assertEquals(PuzzleWallpaperResultActivity::class.java.name, result?.component?.className)
        // The result screen's intent data must differ from Uri.EMPTY.
        assertNotEquals(Uri.EMPTY, result.data)
    }

    @Test
    fun thePuzzleEditorsBackDialogLeavesOnLeaveAndOffersTheUnlockOnUnlockAndSave() {
        val editor = puzzleEditor()
        // Each back press shows the dialog tagged "QuitDialog". The helper clicks the first
        // TextView whose text matches the label exactly, and idles before and after so the dialog
        // appears and the click takes effect.
        fun press(label: String) {
            editor.onBackPressedDispatcher.onBackPressed()
            ShadowLooper.idleMainLooper()
            val dialog = editor.supportFragmentManager.findFragmentByTag("QuitDialog")!!.requireView()
            testing.views(dialog).first { it is TextView && it.text == label }.performClick()
            ShadowLooper.idleMainLooper()
        }
        // "Unlock and save" runs first because "Leave" finishes the editor. After the first press
        // the editor must stay open with the unlock sheet shown.
        press("Unlock and save")
        assertTrue(editor.supportFragmentManager.fragments.any { it is UnlockBottomSheetFragment })
        assertFalse(editor.isFinishing)
        press("Leave")
        assertTrue(editor.isFinishing)
    }

    @Test
    fun aLiveWallpaperIsOfferedForTheHomeScreenOnly() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The content has only a videoUrl, so the sheet treats it as a live wallpaper.
        val sheet = WallpaperSetAsFragment.newInstance(WallContent(key = "wp_video", videoUrl = "$base/files/wp_video.mp4"), TrackSpec())
        sheet.show(activity.supportFragmentManager, "set")
        ShadowLooper.idleMainLooper()
        // isShown accounts for the ancestors' visibility. The expected order is home, lock, both.
        val shown = listOf(R.id.setAsWallpaperTV, R.id.setAsLockscreenTV, R.id.setAsBothTV).map { sheet.requireView().requireViewById<View>(it).isShown }
        assertEquals(listOf(true, false, false), shown)
    }

    @Test
    fun setAsBothPutsThePictureOnTheHomeAndLockScreens() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var target: String? = null
        // The listener is registered before the sheet is shown, so the KEY_TARGET result is
        // captured. target stays null until a result arrives.
        activity.supportFragmentManager.setFragmentResultListener(WallpaperSetAsFragment.KEY_WALLPAPER_SET, activity) { _, b ->
            target = b.getString(WallpaperSetAsFragment.KEY_TARGET)
        }
        val sheet = WallpaperSetAsFragment.newInstance(WallContent(key = "wp_nature1", imageUrl = "$base/files/wp_nature1_full.png"), TrackSpec())
        sheet.show(activity.supportFragmentManager, "set")
        ShadowLooper.idleMainLooper()
        sheet.requireView().requireViewById<View>(R.id.setAsBothTV).performClick()
        // Setting the wallpaper runs asynchronously, so the test polls for the result.
        waitFor("wallpaper set") { target != null }
        assertEquals("both", target)
        // The shadow WallpaperManager keeps a bitmap per flag, so "both" must have written both
        // the system and the lock bitmaps.
        val wm = shadowOf(WallpaperManager.getInstance(ApplicationProvider.getApplicationContext()))
        assertNotNull(wm.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNotNull(wm.getBitmap(WallpaperManager.FLAG_LOCK))
    }

    @Test
    fun aPictureTheServerDoesNotHaveEndsTheProgressWithoutSettingOrKeepingTheWallpaper() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var target: String? = null
        activity.supportFragmentManager.setFragmentResultListener(WallpaperSetAsFragment.KEY_WALLPAPER_SET, activity) { _, b ->
            target = b.getString(WallpaperSetAsFragment.KEY_TARGET)
        }
        // The URL sits under a path other than /files/, unlike the picture in the test above.
        val sheet = WallpaperSetAsFragment.newInstance(WallContent(key = "wp_gone", imageUrl = "$base/gone/wp_gone.png"), TrackSpec())
        sheet.show(activity.supportFragmentManager, "set")
        ShadowLooper.idleMainLooper()
        val progress = sheet.requireView().requireViewById<View>(R.id.progressBar)
        sheet.requireView().requireViewById<View>(R.id.setAsBothTV).performClick()
        // The progress bar is shown synchronously on the click, before any download answer.
        assertEquals(View.VISIBLE, progress.visibility)
        // The wait ends on either outcome so it cannot hang. The assertions below then tell which
        // outcome happened.
        waitFor("set-as done") { progress.visibility == View.GONE || target != null }
        // The download answered 404: nothing was set, so no success is reported and nothing kept.
        assertNull(target)
        assertEquals(View.GONE, progress.visibility)
        // The sheet stays up with its "both" option still shown.
        assertTrue(sheet.requireView().requireViewById<View>(R.id.setAsBothTV).isShown)
        // The repository must hold no downloaded entry under the key wp_gone.
        assertTrue(runBlocking { WallpaperRepository.getDownloadedWallpapers() }.none { it.key == "wp_gone" })
    }
}
