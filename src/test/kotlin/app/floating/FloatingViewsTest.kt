package app.floating

import action.ActionSource
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.board.bindEditor
import com.android.inputmethod.latin.LatinIME
import com.bralerix.inputmethod.keyboard.emoji.floatingemoji.FloatingEmojiLayout
import com.bralerix.inputmethod.keyboard.ui.view.`fun`.FunContainerView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import tk.ClipboardManager2
import java.time.Duration

/**
 * The keyboard's floating views: the emoji burst while an emoji is held, and the clipboard panel.
 * While an emoji is held its repeats never run out and its flights keep asking for frames, so time
 * is driven with idleFor over a paused Choreographer: an unpaused one moves the clock on at each
 * frame by itself, and the looper would never come to the end of its time.
 */
@RunWith(RobolectricTestRunner::class)
class FloatingViewsTest {
    private lateinit var controller: ServiceController<LatinIME>
    private lateinit var ime: LatinIME
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private lateinit var editor: EditText

    @Before
    fun startKeyboard() {
        ShadowChoreographer.setPaused(true)
        controller = Robolectric.buildService(LatinIME::class.java).create()
        ime = controller.get()
        ime.onCreateInputView()
        editor = EditText(context)
        ime.bindEditor(editor)
        // The keyboard's window: the input view on screen, so views lay out and take touches.
        val root = ime.inputView!!
        (root.parent as? ViewGroup)?.removeView(root)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(root)
        idleFor(50)
    }

    @After
    fun stop() {
        controller.destroy()
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun touch(view: View, action: Int) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.width / 2f, view.height / 2f, 0))
    }

    private fun floatingLayout() = ime.inputView!!.findViewByClass(FloatingEmojiLayout::class.java)

    private fun <T> View.findViewByClass(type: Class<T>): T? {
        if (type.isInstance(this)) return type.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findViewByClass(type)?.let { return it }
        return null
    }

    @Test
    fun holdingAnEmojiRepeatsItInAFloatingBurstUntilReleased() {
        FeatureManager.openBoard(ActionSource.BOARD_EMOJI)
        val container = ime.inputView!!.findViewById<FunContainerView>(R.id.container_view)!!
        val end = System.currentTimeMillis() + 10_000
        while (container.currentPage?.itemViews.isNullOrEmpty() && System.currentTimeMillis() < end) idleFor(20)
        idleFor(100) // laid out before the touch
        val cell = container.currentPage!!.itemViews[0] as TextView
        val emoji = cell.text.toString()

        // Held past the long-press time: the emoji is typed again and again, faster as it goes,
        // and each repeat floats a copy over the keyboard.
        touch(cell, MotionEvent.ACTION_DOWN)
        idleFor(ViewConfiguration.getLongPressTimeout() + 50L)
        assertTrue(FloatingManager.getInstance().isVisible)
        idleFor(1500)
        val typed = editor.text.length / emoji.length
        assertTrue("typed $typed", typed >= 8)
        assertEquals(emoji.repeat(typed), editor.text.toString())
        assertTrue(FeatureManager.isModuleShown(ActionSource.FLOATING_EMOJI))
        val layout = floatingLayout()!!
        assertTrue(layout.isShowing && layout.childCount > 0)
        assertEquals(emoji, (layout.getChildAt(0) as TextView).text.toString())

        // Released: no more repeats, and the burst closes once the last emoji has flown.
        touch(cell, MotionEvent.ACTION_UP)
        idleFor(3000)
        assertEquals(typed * emoji.length, editor.text.length)
        assertFalse(FloatingManager.getInstance().isVisible)
        assertFalse(FeatureManager.isModuleShown(ActionSource.FLOATING_EMOJI))
        assertEquals(0, layout.childCount)
        assertEquals(0, FloatingManager.getInstance().count)
        // A tap types it once, as before.
        cell.performClick()
        idleFor(100)
        assertEquals(typed + 1, editor.text.length / emoji.length)
    }

    private fun panel(id: Int): View = ime.inputView!!.findViewById(id)!!

    private fun copy(text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("", text))
        idleFor(50)
    }

    @Test
    fun theClipboardPanelKeepsClipsOnceSwitchedOnAndClearsThemOnConfirm() {
        // The toolbar's clipboard button opens the panel.
        val strip = ime.inputView!!.findViewById<ViewGroup>(R.id.function_strip_view)!!
        (strip.getChildAt(4) as ViewGroup).findViewById<View>(R.id.entry_image_button)!!.performClick()
        idleFor(50)
        val count = panel(R.id.tv_float_clipboard_count) as TextView
        val clear = panel(R.id.iv_float_clipboard_clear)
        val switch = panel(R.id.switch_clipboard_enable) as CheckBox
        assertEquals(context.getString(R.string.clipboard_count, 0), count.text.toString())
        // The themes carry no colour table: the count keeps a visible colour.
        assertEquals(255, android.graphics.Color.alpha(count.currentTextColor))
        // The history is off: the guide covers the keys, and copies are not kept.
        assertFalse(switch.isChecked)
        assertTrue(panel(R.id.cl_clipboard_switch_guide).isShown)
        copy("not kept")
        assertEquals(context.getString(R.string.clipboard_count, 0), count.text.toString())

        // The guide's button turns it on.
        panel(R.id.tv_guide_turn_on).performClick()
        assertTrue(switch.isChecked)
        assertFalse(panel(R.id.cl_clipboard_switch_guide).isShown)
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("copy_paste_toggle") && it.msg.contains("state=on") })
        copy("hello")
        copy("world")
        copy("hello")
        idleFor(50)
        assertEquals(listOf("hello", "world"), ClipboardManager2.getInstance().items)
        assertEquals(context.getString(R.string.clipboard_count, 2), count.text.toString())

        // Clear all asks first over the keyboard; "cancel" keeps them, "yes" clears them.
        clear.performClick()
        var popup = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals(context.getString(R.string.confirm_clear_clipboard),
            popup.contentView.findViewById<TextView>(R.id.content)!!.text.toString())
        popup.contentView.findViewById<View>(R.id.negative_button)!!.performClick()
        assertFalse(popup.isShowing)
        assertEquals(2, ClipboardManager2.getInstance().items.size)
        clear.performClick()
        popup = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.positive_button)!!.performClick()
        idleFor(50)
        assertTrue(ClipboardManager2.getInstance().items.isEmpty())
        assertEquals(context.getString(R.string.clipboard_count, 0), count.text.toString())
        assertEquals(0.5f, clear.alpha)

        // The typing board pausing closes the panel.
        FeatureManager.openBoard(ActionSource.BOARD_EMOJI)
        assertFalse(FeatureManager.isModuleAdded(ActionSource.EXTRA_CLIPBOARD))
    }

    @Test
    fun theClipboardTipsShowOnce() {
        FeatureManager.open(ActionSource.EXTRA_CLIPBOARD)
        idleFor(50)
        val bubbles = panel(R.id.bubble_container) as ViewGroup
        // First the inline tip; a tap on it brings the bubble over the switch.
        assertTrue(panel(R.id.ll_clipboard_tip).isShown)
        assertEquals(0, bubbles.childCount)
        panel(R.id.ll_clipboard_tip).performClick()
        idleFor(50)
        assertFalse(panel(R.id.ll_clipboard_tip).isShown)
        assertEquals(1, bubbles.childCount)
        bubbles.getChildAt(0).performClick()
        assertEquals(0, bubbles.childCount)

        // Opened again, neither shows.
        FeatureManager.close(ActionSource.EXTRA_CLIPBOARD)
        FeatureManager.open(ActionSource.EXTRA_CLIPBOARD)
        idleFor(50)
        assertFalse(panel(R.id.ll_clipboard_tip).isShown)
        assertEquals(0, (panel(R.id.bubble_container) as ViewGroup).childCount)
    }
}
