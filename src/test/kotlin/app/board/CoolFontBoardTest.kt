/*
 * Runs the LatinIME service under Robolectric against the local content server and checks the
 * cool-font board end to end. Picking a font applies it and routes typed keys through it, and
 * picking it again goes back to plain letters. A created font types its own letters, and a locked
 * font opens its detail page without being applied. Each test starts a fresh keyboard bound to an
 * EditText with no font applied. Keys are tapped as touch events on the keyboard view, with the
 * main looper idled after each one.
 */
package app.board

import action.ActionSource
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.modularization.ZalleRio
import com.bralerix.zallerio.ZalleRioContentDialogActivity
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import feature.FeatureManager
import java.time.Duration
import navigation.IntentExtras
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import testing.waitFor

/** The toolbar's cool-font board: the user's and the server's cool fonts, typed through the one picked. */
@RunWith(RobolectricTestRunner::class)
class CoolFontBoardTest {
    private lateinit var controller: ServiceController<LatinIME>
    private lateinit var ime: LatinIME
    private val editor = EditText(ApplicationProvider.getApplicationContext())
    /**
     * Font with id font_hot2 and title Bold 2; its four flags are passed by position.
     */
    private val bold2 = ZalleRioResouce("font_hot2", "Bold 2", false, true, true, false)

    @Before
    fun startKeyboard() {
        ContentServer.startForApp()
        // Clears any applied font before the service is built, so no earlier test's font changes
        // what is typed.
        ZalleRioManager.getInstance().applyZalleRio(null)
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
        // Polls condition under a label; lists and repository writes finish later, so asserts on
        // them wait here first.
        waitFor(what, step = Duration.ZERO, turns = 500, pause = 20, done = condition)
    }

    /**
     * Types each character by tapping the centre of the key whose code equals the character. A
     * character with no key on the current layout fails at getKey's !!.
     */
    private fun type(text: String) = text.forEach { c ->
        val view = FeatureManager.getKeyboardView()!!
        val key = view.keyboard.getKey(c.code)!!
        val x = (key.x + key.width / 2).toFloat()
        val y = (key.y + key.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        // Down and up at the same time and point make a tap; idling the main looper lets the key
        // reach the editor before the next character.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    /** Taps the toolbar's cool-font button (the third entry) and waits for [count] fonts. */
    private fun openBoard(count: Int): RecyclerView {
        (ime.inputView!!.findViewById<ViewGroup>(R.id.function_strip_view)!!.getChildAt(2) as ViewGroup)
            .findViewById<View>(R.id.entry_image_button)!!.performClick()
        // The board must be showing at once after the tap, even before its list has loaded.
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_ZALLERIO))
        val list = ime.inputView!!.findViewById<RecyclerView>(R.id.zallerioRV)!!
        // count includes the user's added or created fonts as well as the server's.
        waitUntil("fonts") { list.adapter!!.itemCount == count }
        // Measuring and laying out by hand gives the list child rows that row() can search.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        return list
    }

    /**
     * Finds a laid-out row by its title; first throws if no such row is on screen.
     */
    private fun RecyclerView.row(title: String): View = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.titleTV)!!.text.toString() == title }

    @Test
    fun anAddedFontIsPickedFromTheBoardAndTypingGoesThroughIt() {
        ZalleRioManager.getInstance().addZalleRio(bold2)
        // The add takes effect later, so the test waits until LimitManager lists the font.
        waitUntil("added") { bold2 in LimitManager.getCoolFonts() }

        // The added font leads, then the server's first category's other fonts.
        val list = openBoard(3)
        assertEquals("Bold 2", list.getChildAt(0).findViewById<TextView>(R.id.titleTV)!!.text.toString())
        list.row("Bold 2").performClick()
        // Applying is checked with no wait, so the row tap applies the font before returning.
        assertTrue(ZalleRioManager.getInstance().isApplied(bold2))
        // The board closes and the keys come back.
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_ZALLERIO))
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
        type("abc")
        // The typed text must equal both the font's own conversion of "abc" and a fixed string,
        // which pins the conversion as well as the input path.
        assertEquals(ZalleRio.getInstance().getZalleRioString("abc", bold2), editor.text.toString())
        assertEquals("\ud835\udc1a\ud835\udc1b\ud835\udc1c", editor.text.toString())

        // Tapping the applied font again goes back to plain letters.
        openBoard(3).row("Bold 2").performClick()
        // Tapping the applied font again clears the current resource, so the next key, "d", is
        // appended unconverted.
        assertNull(ZalleRioManager.getInstance().currentResource)
        type("d")
        assertEquals("\ud835\udc1a\ud835\udc1b\ud835\udc1cd", editor.text.toString())
    }

    @Test
    fun aCreatedFontTypesWithTheLettersPickedForIt() {
        // A created font's extra maps a and b to other characters and c to an empty string.
        val extra = com.quaberia.diy.zallerio.model.create.ZalleRioItemExtra(listOf(
            com.quaberia.diy.zallerio.model.create.ZalleRioExtraPair("a", "ⓐ"),
            com.quaberia.diy.zallerio.model.create.ZalleRioExtraPair("b", "\ud835\udc1b"),
            com.quaberia.diy.zallerio.model.create.ZalleRioExtraPair("c", "")), emptyList())
        // The letters list holds the per-character output that the typed text is compared against,
        // one entry for each of a, b and c.
        val letters = com.quaberia.diy.zallerio.model.create.ZalleRioItemLetter(0, "Mine", "", listOf("ⓐ", "\ud835\udc1b", "c"), emptyList())
        kotlinx.coroutines.runBlocking {
            // Saved straight through the repository; the board then lists four fonts, this one
            // included.
            zallerio.nav.ZalleRioRepository.insertZalleRio(
                com.quaberia.diy.zallerio.model.create.DiyZalleRioResource("mine", "Mine", 1L, 1L, letters, 0, extra))
        }
        openBoard(4).row("Mine").performClick()
        type("abc")
        // It typed a fixed letter style chosen by the font's name or id ("𝚊𝚋𝚌").
        assertEquals("ⓐ\ud835\udc1bc", editor.text.toString())
    }

    @Test
    fun aLockedFontOpensItsDetailPageAndIsNotApplied() {
        // Bold 1 is one of the server's fonts; tapping it starts an activity, which the shadow
        // application records.
        openBoard(3).row("Bold 1").performClick()
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        val started = app.nextStartedActivity!!
        assertEquals(ZalleRioContentDialogActivity::class.java.name, started.component!!.className)
        // The started intent carries the tapped font under key_resource.
        assertEquals("font_hot1", started.getParcelableExtra<ZalleRioResouce>("key_resource")!!.id)
        // Opened from the keyboard: the detail skips its entry ad.
        assertTrue(IntentExtras.isFromKeyboard(started))

        // Nothing was applied, so once the board is closed by hand typing stays plain.
        assertNull(ZalleRioManager.getInstance().currentResource)
        FeatureManager.close(ActionSource.BOARD_ZALLERIO)
        type("abc")
        assertEquals("abc", editor.text.toString())
    }
}
