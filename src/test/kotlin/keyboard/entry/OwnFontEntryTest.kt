/*
 * Robolectric tests that drive the keyboard service through its own-font toolbar button and the
 * boards, pages and hints it leads to. Before each test, the service is created, its input view is
 * made and an EditText is bound as the editor. After each test, the service is destroyed and
 * remote config is reset to the shipped defaults. Tests tap the button and wait until
 * FeatureManager reports the expected board, then check SelectedFontHolder, EntryState and the
 * activities started. Saved fonts, the selection, the entry state and the module registry are
 * process-wide, so each test sets up what it relies on.
 */
package keyboard.entry

import action.ActionSource
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.board.BoardOwnFontModule
import app.board.bindEditor
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.ad.AdRegistry
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.sticker.SelectedFontHolder
import com.bralerix.handwriting.create.CreateFontActivity
import com.bralerix.handwriting.model.EmptyMyFont
import com.bralerix.handwriting.model.other.FontOtherItem
import com.bralerix.handwriting.model.path.FontInfo
import com.bralerix.handwriting.other.FontOtherActivity
import com.bralerix.handwriting.other.FontOtherStore
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import feature.FeatureManager
import fontdata.FontRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import state.EntryState
import testing.remoteConfig
import testing.waitFor
import toolbar.ToolbarManager
import java.time.Duration

/** The toolbar's own-font entry and the boards and page it opens. */
@RunWith(RobolectricTestRunner::class)
class OwnFontEntryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Kept so stop() can destroy the same service instance it created.
     */
    private lateinit var controller: ServiceController<LatinIME>
    private lateinit var ime: LatinIME

    @Before
    fun startKeyboard() {
        controller = Robolectric.buildService(LatinIME::class.java).create()
        ime = controller.get()
        // The input view must exist before bindEditor and before any lookup through inputView.
        ime.onCreateInputView()
        val editor = EditText(app)
        ime.bindEditor(editor)
    }

    @After
    fun stop() {
        controller.destroy()
        // Called with no values, this puts remote config back to the shipped defaults, so one
        // test's overrides do not reach the next.
        remoteConfig()
    }

    /** The toolbar's fourth button: kaomoji, sticker, cool font, own font. */
    private fun tapOwnFontEntry() {
        // Relies on child order in the strip; each !! fails the test with a NullPointerException
        // if a view is missing.
        val strip = ime.inputView!!.findViewById<ViewGroup>(R.id.function_strip_view)!!
        (strip.getChildAt(3) as ViewGroup).findViewById<View>(R.id.entry_image_button)!!.performClick()
    }

    private fun fontRows(): List<TextView> {
        val list = ime.inputView!!.findViewById<LinearLayout>(R.id.own_font_list)!!
        // Every child of the list is cast to TextView, so any other child type throws
        // ClassCastException.
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    /**
     * runBlocking waits for the suspend save, and a false result fails the test at once.
     */
    private fun saveFont(key: String, name: String, time: Long) =
        assertTrue(runBlocking { FontRepository.saveFont(FontInfo(key, name, time)) })

    @Test
    fun withNoFontTheEntryOpensTheEmptyBoardWhichLeadsToTheFontMaker() {
        tapOwnFontEntry()
        // With no font saved, the entry is expected to open the empty board.
        waitFor("empty board") { FeatureManager.isBoardEnabled(ActionSource.BOARD_OWN_FONT_EMPTY) }
        assertTrue(SelectedFontHolder.getSelectedItem() is EmptyMyFont)

        ime.inputView!!.findViewById<View>(R.id.own_font_create)!!.performClick()
        val started = shadowOf(app).nextStartedActivity!!
        assertEquals(CreateFontActivity::class.java.name, started.component!!.className)
        // Both own-font boards are gone and the letters are back.
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_OWN_FONT_EMPTY))
        // Opening the font maker removes both own-font boards and enables the input board again.
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_OWN_FONT_EXTRA))
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
    }

    @Test
    fun withSavedFontsTheEntryOpensTheFontBoardOnTheNewestAndAnotherCanBePicked() {
        // The save times decide the order: 2000 is newer than 1000, so font_new is selected and
        // listed first.
        saveFont("font_old", "Old hand", 1000L)
        saveFont("font_new", "New hand", 2000L)
        tapOwnFontEntry()
        // Two saved fonts give three rows; only the first two are checked below.
        waitFor("font board rows") { FeatureManager.isBoardEnabled(ActionSource.BOARD_OWN_FONT_EXTRA) && fontRows().size == 3 }
        val board = FeatureManager.getModule(ActionSource.BOARD_OWN_FONT_EXTRA) as BoardOwnFontModule
        assertEquals("font_new", SelectedFontHolder.getSelectedItem()!!.key)
        val rows = fontRows().map { it.text.toString() }
        // Each row's text is the formatted name, four spaces, then the in-use or use label.
        assertEquals(app.getString(R.string.own_font_row, "New hand") + "    " + app.getString(R.string.own_font_in_use), rows[0])
        assertEquals(app.getString(R.string.own_font_row, "Old hand") + "    " + app.getString(R.string.own_font_use), rows[1])

        fontRows()[1].performClick()
        assertEquals("font_old", SelectedFontHolder.getSelectedItem()!!.key)
        assertEquals("font_old", EntryState.getFontKey())
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_OWN_FONT_EXTRA))
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
        // onBackPressed on the closed board still returns true.
        assertTrue(board.onBackPressed())
    }

    /** Closes the ad screens the activity opened (the stand-in grants a reward on close); the rest, in order. */
    private fun startedScreens(activity: Activity): List<String> {
        val started = ArrayList<String>()
        while (true) {
            // Drains the activity's queue of started intents; each call to nextStartedActivity
            // removes one.
            val intent = shadowOf(activity).nextStartedActivity ?: break
            val name = intent.component!!.className
            // A class name holding "ads" in any case, or "Ad" exactly, is handled as an ad screen.
            // For example, ".ads.RewardScreen" matches, while "FontOtherActivity" does not.
            if (name.contains("ads", ignoreCase = true) || name.contains("Ad")) {
                @Suppress("UNCHECKED_CAST")
                val screen = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
                // Each ad screen is built, its close button is clicked if present, and the screen
                // is torn down.
                screen.get().findViewById<View>(android.R.id.closeButton)?.performClick()
                screen.pause().stop().destroy()
                // Idling runs what the close posted before the next intent is taken.
                shadowOf(Looper.getMainLooper()).idle()
            } else {
                started += name
            }
        }
        return started
    }

    @Test
    fun toolbarGroup20OffersTheOtherFontWhichIsUnlockedByTheRewardAdThenApplied() {
        AdRegistry.initialize(app)
        AdRegistry.start()
        // Group 20 is the value the tryout intent is later expected to carry as its type.
        remoteConfig("kb_toolbar_enable" to "true", "kb_toolbar_group" to "20")
        EntryState.setAllowed(true)
        tapOwnFontEntry()
        // A single row is expected, holding the other font.
        waitFor("font board rows") { FeatureManager.isBoardEnabled(ActionSource.BOARD_OWN_FONT_EXTRA) && fontRows().size == 1 }
        val other = SelectedFontHolder.getSelectedItem() as FontOtherItem
        assertFalse(other.canApply())
        assertTrue(fontRows()[0].text.endsWith(app.getString(R.string.own_font_unlock)))

        // A locked other font opens its unlock page.
        fontRows()[0].performClick()
        val intent = shadowOf(app).nextStartedActivity!!
        assertEquals(FontOtherActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(FontOtherActivity::class.java, intent).setup().get()
        // Ad screens the page opened during setup are closed before its action button is used.
        startedScreens(page)
        page.requireViewById<TextView>(R.id.btnAction).performClick()
        // Idling lets the bottom sheet be added before the fragment manager is searched; single()
        // fails unless exactly one sheet is found.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = page.supportFragmentManager.fragments.filterIsInstance<UnlockBottomSheetFragment>().single()
        sheet.requireView().requireViewById<View>(R.id.btnUnlockAd).performClick()
        // Each turn closes any ad screen the unlock opened, and the wait ends once none is left
        // and the apply button shows. A non-ad screen started meanwhile makes that turn fail the
        // check.
        waitFor("download") { startedScreens(page).isEmpty() && sheet.requireView().requireViewById<View>(R.id.btnApply).isShown }
        assertEquals(app.getString(R.string.action_apply_title), page.requireViewById<TextView>(R.id.btnAction).text.toString())
        // Kept unlocked: the keyboard may now type with it.
        assertTrue(runBlocking { FontOtherStore.getItem(other.fontKey) }!!.canApply())

        sheet.requireView().requireViewById<View>(R.id.btnApply).performClick()
        val tryout = shadowOf(page).nextStartedActivity!!
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component!!.className)
        // The tryout type matches the toolbar group set in remote config.
        assertEquals(20, tryout.getIntExtra(TryoutKeyboardActivity.TRYOUT_TYPE, 0))
        assertTrue(page.isFinishing)

        // Back on the keyboard the other font is in use.
        tapOwnFontEntry()
        // singleOrNull gives null unless exactly one row is shown.
        waitFor("unlocked row") { fontRows().singleOrNull()?.text?.endsWith(app.getString(R.string.own_font_in_use)) == true }
    }

    @Test
    fun onceTheToolbarIsOpenedTheKeyboardComingUpHintsOncePerEditorThenReopensTheChosenFont() {
        remoteConfig("kb_toolbar_enable" to "true")
        ToolbarManager.getInstance().onEntryOpen()
        SelectedFontHolder.setSelectedItem(null)
        // The keyboard's window, so the hint can show over the toolbar button.
        val root = ime.inputView!!
        (root.parent as? ViewGroup)?.removeView(root)
        // A view has at most one parent, so the input view is detached first. Hosting it in an
        // activity gives it a window for the popup.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(root)
        // The theme guide came up the first time.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(LatinIME.KEY_THEME_GUIDE_SHOWN, true).commit()

        ime.onWindowShown()
        // The first onWindowShown is expected to open the hint as a popup.
        waitFor("hint") { shadowOf(app).latestPopupWindow != null }
        val hint = shadowOf(app).latestPopupWindow!!
        // The ripple runs its rounds and takes the hint away.
        waitFor("hint gone") { !hint.isShowing }
        ime.onWindowShown()
        // A second onWindowShown with 300 ms of looper time opens no new popup, so the latest
        // popup is still the first hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(shadowOf(app).latestPopupWindow === hint)

        saveFont("font_mine", "Mine", 1000L)
        tapOwnFontEntry()
        waitFor("font board") { FeatureManager.isBoardEnabled(ActionSource.BOARD_OWN_FONT_EXTRA) }
        // The board is closed so the next check can see it reopen for a new editor.
        FeatureManager.close(ActionSource.BOARD_OWN_FONT_EXTRA)
        // Another editor: the board comes back with the font chosen.
        ime.onStartInputView(EditorInfo(), false)
        ime.onWindowShown()
        waitFor("board again") { FeatureManager.isBoardEnabled(ActionSource.BOARD_OWN_FONT_EXTRA) }
        // No new hint came up with the reopened board.
        assertTrue(shadowOf(app).latestPopupWindow === hint)
    }
}
