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
import java.time.Duration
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
import com.bralerix.app.main.britenix.single.TalleTorSingleContentActivity
import testing.waitFor

/** The keyboard's emoji/fun panel: emoji and kaomoji typed into the editor. */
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
        waitFor(what, step = Duration.ZERO, turns = 500, pause = 20, done = condition)
    }

    private fun container() = ime.inputView!!.findViewById<FunContainerView>(R.id.container_view)!!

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
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_EMOJI))
        assertFalse(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
        assertEquals(FunModel.FunType.FUN_TYPE_EMOJI, container().currentFunType)
        // The tab shown is reported with its name.
        assertTrue(ShadowLog.getLogs().any { it.msg == "event kb_emoji_tab_show {tab=emoji}" })

        // Nothing recent yet: the panel opens on the smileys.
        waitUntil("emoji") { container().currentPage?.itemViews?.isNotEmpty() == true }
        container().currentPage!!.itemViews[0].performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("\ud83d\ude00", editor.text.toString())

        // "ABC" takes back to the letters.
        val bottom = ime.inputView!!.findViewById<View>(R.id.bottom_view) as android.view.ViewGroup
        bottom.getChildAt(0).performClick()
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_EMOJI))
    }

    @Test
    fun aKaomojiSetOpensItsPageUntilAddedThenItsKaomojiAreTyped() {
        // The toolbar's kaomoji entry opens the panel on the kaomoji tab.
        fun kaomojiEntry() = (ime.inputView!!.findViewById<android.view.ViewGroup>(R.id.function_strip_view)!!
            .getChildAt(0) as android.view.ViewGroup).findViewById<View>(R.id.entry_image_button)!!
        kaomojiEntry().performClick()
        assertEquals(FunModel.FunType.FUN_TYPE_BRITENIX, container().currentFunType)

        // The online kaomoji sets come from the content server; one not added opens its page.
        waitUntil("kaomoji") { container().currentPage?.itemViews?.isNotEmpty() == true }
        container().currentPage!!.itemViews[1].performClick()
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        waitUntil("page") { app.peekNextStartedActivity() != null }
        assertEquals(TalleTorSingleContentActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals("", editor.text.toString())

        // Added (as its page does), the set's kaomoji are typed.
        runBlocking {
            BritenixRepository.saveProfileToGroup(BritenixProfile("kb_kao_joy", listOf("(\u2267\u25bd\u2266)", "\\(^o^)/")),
                BritenixKbGroup("kb_kao_joy", "Joy"))
        }
        FeatureManager.close(ActionSource.BOARD_EMOJI)
        kaomojiEntry().performClick()
        waitUntil("joy") { container().currentPage?.selectedCategory?.title == "Joy" && container().currentPage!!.itemViews.size == 2 }
        container().currentPage!!.itemViews[1].performClick()
        waitUntil("typed") { editor.text.isNotEmpty() }
        assertEquals("\\(^o^)/", editor.text.toString())
    }
}
