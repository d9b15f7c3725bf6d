/*
 * Drives the LatinIME keyboard under Robolectric, against the local content server, through its
 * emoji, kaomoji, text-art and quote panels. Each test builds a fresh service bound to an
 * EditText. A panel is opened by a key tap, a toolbar entry or a bottom-bar item, then items on
 * its current page are clicked. The test checks what reaches the editor, which board shows and the
 * logged tab event. The kaomoji test also runs a set's detail activity to download it, and the
 * quote test first saves a quote group to the repository.
 */
package app.board

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import action.ActionSource
import com.android.inputmethod.latin.LatinIME
import com.bralerix.inputmethod.keyboard.Key
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunModel
import com.bralerix.inputmethod.keyboard.ui.view.`fun`.FunContainerView
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import feature.FeatureManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowLog
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import app.britenix.data.BritenixRepository
import com.bralerix.app.data.model.britenix.BritenixKbGroup
import com.bralerix.app.data.model.britenix.BritenixProfile
import com.bralerix.app.main.britenix.single.BritenixSingleItemContentActivity
import android.widget.TextView
import britenix.BritenixType
import testing.views
import testing.waitFor

/** The keyboard's emoji/fun panel: emoji, kaomoji and quotes typed into the editor. */
@RunWith(RobolectricTestRunner::class)
class EmojiPanelTest {
    private lateinit var controller: ServiceController<LatinIME>
    private lateinit var ime: LatinIME
    private val editor = EditText(ApplicationProvider.getApplicationContext())

    @Before
    fun startKeyboard() {
        ContentServer.startForApp()
        controller = Robolectric.buildService(LatinIME::class.java).create()
        ime = controller.get()
        ime.onCreateInputView()
        ime.bindEditor(editor)
    }

    @After
    fun stop() {
        controller.destroy()
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        // Polls condition under a label; panel pages fill after the server answers, so asserts on
        // their items come after a wait.
        waitFor(what, turns = 1000, pause = 10, done = condition)
    }

    /**
     * The fun container hosts every panel's pages; currentFunType and currentPage change as panels
     * and tabs switch.
     */
    private fun container() = ime.inputView!!.findViewById<FunContainerView>(R.id.container_view)!!

    /**
     * Taps the centre of the key with this code, including non-character codes such as
     * Key.CODE_EMOJI, then idles the main looper so the result is in place before the next assert.
     */
    private fun tapKey(code: Int) {
        val view = FeatureManager.getKeyboardView()!!
        val key = view.keyboard.getKey(code)!!
        val x = (key.x + key.width / 2).toFloat()
        val y = (key.y + key.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theEmojiKeyOpensThePanelAndAnEmojiIsTyped() {
        tapKey(Key.CODE_EMOJI)
        // The emoji board replaces the letters: input is not enabled while emoji is.
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_EMOJI))
        assertFalse(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
        assertEquals(FunModel.FunType.FUN_TYPE_EMOJI, container().currentFunType)
        // The tab shown is reported with its name.
        assertTrue(ShadowLog.getLogs().any { it.msg == "event kb_emoji_tab_show {tab=emoji}" })

        // Nothing recent yet: the panel opens on the smileys.
        waitUntil("emoji") { container().currentPage?.itemViews?.isNotEmpty() == true }
        // The first item on the page types its emoji; idling lets posted work run before the
        // editor is read.
        container().currentPage!!.itemViews[0].performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("\ud83d\ude00", editor.text.toString())

        // "ABC" takes back to the letters.
        val bottom = ime.inputView!!.findViewById<View>(R.id.bottom_view) as android.view.ViewGroup
        // The bottom bar's first child is the ABC button; after it the emoji board is removed, not
        // just hidden.
        bottom.getChildAt(0).performClick()
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_EMOJI))
    }

    /**
     * The toolbar's first entry opens the kaomoji tab; CoolFontBoardTest uses the third entry for
     * cool fonts.
     */
    private fun kaomojiEntry() = (ime.inputView!!.findViewById<android.view.ViewGroup>(R.id.function_strip_view)!!
        .getChildAt(0) as android.view.ViewGroup).findViewById<View>(R.id.entry_image_button)!!

    /**
     * Tab labels are the TextViews whose grandparent is a horizontal scroller, taken from all
     * views under the current page.
     */
    private fun tabs() = views(container().currentPage!!).filterIsInstance<TextView>()
        .filter { it.parent.parent is android.widget.HorizontalScrollView }

    @Test
    fun aKaomojiSetOpensItsPageUntilDownloadedThenItsKaomojiAreTypedAndKeptInRecent() {
        // The toolbar's kaomoji entry opens the panel on the kaomoji tab.
        kaomojiEntry().performClick()
        assertEquals(FunModel.FunType.FUN_TYPE_BRITENIX, container().currentFunType)

        // The online kaomoji sets come from the content server; one not downloaded opens its page.
        waitUntil("kaomoji") { container().currentPage?.itemViews?.isNotEmpty() == true }
        // The second item is expected to open a page rather than type, so the editor stays empty.
        container().currentPage!!.itemViews[1].performClick()
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // The activity starts after a later step, so the test waits until one is recorded.
        waitUntil("page") { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(BritenixSingleItemContentActivity::class.java.name, intent.component!!.className)
        assertEquals("", editor.text.toString())

        // Downloaded there, the set's kaomoji are typed and kept among the recent ones.
        val page = Robolectric.buildActivity(BritenixSingleItemContentActivity::class.java, intent).setup()
        waitUntil("download") { page.get().requireViewById<View>(R.id.btnDownload).isShown }
        page.get().requireViewById<View>(R.id.btnDownload).performClick()
        // The apply button showing is taken as the sign that the download has finished.
        waitUntil("downloaded") { page.get().requireViewById<View>(R.id.btnApply).isShown }
        // Tearing down the page and closing the board makes the next entry click rebuild the panel
        // with the downloaded set.
        page.pause().stop().destroy()
        FeatureManager.close(ActionSource.BOARD_EMOJI)
        kaomojiEntry().performClick()
        // After the download the Joy category is selected and shows exactly three kaomoji.
        waitUntil("joy") { container().currentPage?.selectedCategory?.title == "Joy" && container().currentPage!!.itemViews.size == 3 }
        container().currentPage!!.itemViews[1].performClick()
        waitUntil("typed") { editor.text.isNotEmpty() }
        assertEquals("\\(^o^)/", editor.text.toString())
        // Another kaomoji of the same set joins it in recent, newest first.
        container().currentPage!!.itemViews[0].performClick()
        // Each click appends to the editor, so the second kaomoji follows the first.
        waitUntil("typed twice") { editor.text.toString() == "\\(^o^)/(≧▽≦)" }
        tabs().first { it.text == "recent" }.performClick()
        // Recent lists the later click first.
        waitUntil("recent") { container().currentPage!!.itemViews.map { (it as TextView).text.toString() } == listOf("(≧▽≦)", "\\(^o^)/") }
    }

    @Test
    fun theBottomBarOpensTheTextArtAndQuoteBoardsAndAQuoteIsTyped() {
        // The saved Life group holds two quotes; its group type is taken from BritenixType.QUOTE.
        runBlocking {
            BritenixRepository.saveProfileToGroup(BritenixProfile("kb_quote_life", listOf("Keep going.", "Less is more.")),
                BritenixKbGroup("kb_quote_life", "Life", BritenixType.QUOTE.value))
        }
        tapKey(Key.CODE_EMOJI)
        // Bottom items are found by label anywhere under the bottom view.
        fun bottomItem(label: String) = views(ime.inputView!!.findViewById(R.id.bottom_view)!!)
            .first { it is TextView && it.text == label }
        // Text art: with its DIY tab and the server's text art sets.
        bottomItem("Art").performClick()
        // The tabs come in a fixed order: recent, then DIY, then the server's text art sets.
        waitUntil("text art") { tabs().map { it.text.toString() } == listOf("recent", "DIY", "Cats", "Hearts") }
        // With no DIY text art yet, the DIY tab still offers to make the first one.
        tabs().first { it.text == "DIY" }.performClick()
        waitUntil("diy") { container().currentPage!!.itemViews.map { (it as TextView).text } == listOf("+ Create") }
        // Quotes: the saved set, then the server's other one; a quote is typed.
        bottomItem("Quote").performClick()
        // The saved Life group comes before the server's Love group.
        waitUntil("quotes") { tabs().map { it.text.toString() } == listOf("recent", "Life", "Love") }
        waitUntil("life") { container().currentPage!!.itemViews.size == 2 }
        // Item 1 is the second quote of the saved list, the one asserted below.
        container().currentPage!!.itemViews[1].performClick()
        waitUntil("typed") { editor.text.isNotEmpty() }
        assertEquals("Less is more.", editor.text.toString())
    }
}
