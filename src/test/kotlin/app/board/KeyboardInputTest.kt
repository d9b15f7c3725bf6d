/*
 * Drives the input method under Robolectric: each test builds the LatinIME service, creates its
 * input view, binds it to a fresh EditText, then presses keys by sending touch events to the
 * centre of a key on the current keyboard view and checks the editor's text or the current
 * subtype. State lives in singletons such as FeatureManager, SubtypeManager and the default shared
 * preferences, so tests set subtypes or settings before binding, and bind again when the keys must
 * follow a change. Language tests switch subtypes through the language key, its long-press popup
 * or the language chooser activity; one-hand tests flip the setting and rebuild the input view.
 */
package app.board

import android.content.Context
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import action.ActionSource
import com.android.inputmethod.latin.LatinIME
import com.bralerix.inputmethod.keyboard.Key
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView
import com.bralerix.subtype.SubtypeManager
import com.bralerix.ui.LanguageChooserActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import feature.FeatureManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import setting.SettingManager
import testing.views

/** The app's input method: its input view hosts the board modules, and typing edits the editor. */
@RunWith(RobolectricTestRunner::class)
class KeyboardInputTest {
    /**
     * The controller is kept so the service can be destroyed after each test; ime is the instance
     * it built.
     */
    private lateinit var controller: ServiceController<LatinIME>
    private lateinit var ime: LatinIME
    private lateinit var editor: EditText

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startKeyboard() {
        // create() only runs onCreate; the input view is made by hand, as no window asks for it
        // here.
        controller = Robolectric.buildService(LatinIME::class.java).create()
        ime = controller.get()
        ime.onCreateInputView()
        // The editor stays unbound until bindEditor, so a test can preset its text and selection
        // first, as the emoji test does.
        editor = EditText(context)
    }

    @After
    fun stop() {
        controller.destroy()
    }

    /** Binds the input method to the editor, as the system does when the field takes focus. */
    private fun bindEditor() {
        ime.bindEditor(editor)
    }

    /**
     * The view comes from FeatureManager rather than the input view's tree; the !! fails the test
     * at once if none is set.
     */
    private fun keyboardView(): KeyboardView = FeatureManager.getKeyboardView()!!

    /**
     * Taps the key whose code is code: a measure pass runs first (both specs 0, that is
     * UNSPECIFIED), then a down and an up land on the key's centre and the main looper is idled so
     * posted work reaches the editor before the caller checks it. A key at x=10 with width 40 is
     * touched at x=30.
     */
    private fun tap(code: Int) {
        val view = keyboardView()
        view.measure(0, 0)
        // Fails with the code in the message when the current layout has no such key.
        val key = view.keyboard.getKey(code) ?: error("no key $code")
        val x = (key.x + key.width / 2).toFloat()
        val y = (key.y + key.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up comes 50 ms after the down, well under the long-press timeout, so the key acts as
        // a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theInputViewOpensTheInputBoardAndTypingAWordCommitsIt() {
        bindEditor()
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
        assertNotNull(ime.inputView!!.findViewById(R.id.function_strip_view))

        "hello".forEach { tap(it.code) }
        tap(Key.CODE_SPACE)
        // Shift applies to the next letter only: the lowercase code for w comes out as W, then ord
        // stays lower case, giving "hello Word".
        tap(Key.CODE_SHIFT)
        tap('w'.code)
        "ord".forEach { tap(it.code) }
        assertEquals("hello Word", editor.text.toString())

        // One delete removes one character from the end.
        tap(Key.CODE_DELETE)
        assertEquals("hello Wor", editor.text.toString())
    }

    @Test
    fun theLanguageKeySwitchesToTheNextEnabledLanguageAndItsLayout() {
        // Both subtypes are enabled before binding, so the keyboard built on bind carries the
        // language key.
        SubtypeManager.getInstance().setEnabledSubtypes(
            listOf(SubtypeManager.getInstance().getById("en_US"), SubtypeManager.getInstance().getById("fr_FR")))
        bindEditor()
        // With en_US current, the next enabled subtype is fr_FR.
        tap(Key.CODE_LANGUAGE_SWITCH)
        assertEquals("fr_FR", SubtypeManager.getInstance().currentSubtype.id)
        tap('a'.code)
        tap('z'.code)
        assertEquals("az", editor.text.toString())
        // The symbols keyboard and back.
        tap(Key.CODE_SWITCH_ALPHA_SYMBOL)
        // The 1 key is looked up on the symbols layout that the switch key brought up.
        tap('1'.code)
        assertEquals("az1", editor.text.toString())
    }

    @Test
    fun aSecondLanguageCheckedInTheLanguageChooserBringsTheLanguageKey() {
        bindEditor()
        // With one enabled language the keyboard has no language key at all.
        assertNull(keyboardView().keyboard.getKey(Key.CODE_LANGUAGE_SWITCH))
        val chooser = Robolectric.buildActivity(LanguageChooserActivity::class.java,
            LanguageChooserActivity.newIntent(context)).setup().get()
        // views walks the whole decor view; single() fails unless exactly one list is found.
        val list = views(chooser.window.decorView).filterIsInstance<ListView>().single()
        // The row is found by its shown label; single fails on zero matches or more than one.
        val french = views(list).filterIsInstance<CheckedTextView>().single { it.text == "français (France)" }
        list.performItemClick(french, list.getPositionForView(french), 0)
        // The ticked language is added after English, and the order is part of the check.
        assertEquals(listOf("en_US", "fr_FR"), SubtypeManager.getInstance().enabledSubtypes.map { it.id })

        // Binding again rebuilds the keys from the new subtype list, so the language key is now
        // there to tap.
        bindEditor()
        tap(Key.CODE_LANGUAGE_SWITCH)
        assertEquals("fr_FR", SubtypeManager.getInstance().currentSubtype.id)
    }

    @Test
    fun aLongPressOnTheLanguageKeyListsTheLanguagesAndOneIsChosen() {
        SubtypeManager.getInstance().setEnabledSubtypes(
            listOf(SubtypeManager.getInstance().getById("en_US"), SubtypeManager.getInstance().getById("de_DE")))
        bindEditor()
        val view = keyboardView()
        val key = view.keyboard.getKey(Key.CODE_LANGUAGE_SWITCH)!!
        val x = (key.x + key.width / 2).toFloat()
        val y = (key.y + key.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The looper is idled for a second while the finger is down, past the long-press timeout,
        // so the long press fires before the up.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0))
        // The popup lies over the keys, which stay on the English layout until a choice.
        assertTrue(FeatureManager.isModuleShown(ActionSource.BOARD_LANGUAGE))
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
        assertEquals("en_US", SubtypeManager.getInstance().currentSubtype.id)

        // The popup is found by walking the input view for its LanguageView.
        val list = findLanguageView(ime.inputView as android.view.ViewGroup)!!
        // One row per enabled subtype, in enabled order: en_US, then de_DE.
        assertEquals(2, list.childCount)
        list.getChildAt(1).performClick()
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_LANGUAGE))
        assertEquals("de_DE", SubtypeManager.getInstance().currentSubtype.id)
        tap('z'.code)
        assertEquals("z", editor.text.toString())
        // The key at index 5 holding z shows the keys now follow the de_DE layout rather than the
        // English one.
        assertEquals('z'.code, keyboardView().keyboard.keys[5].code)
    }

    @Test
    fun deleteTakesAWholeEmojiAway() {
        // The text is one letter then two emoji written as UTF-16 surrogates: the last emoji takes
        // two chars, the one before it four.
        editor.setText("a\ud83d\udc4d\ud83c\udffd\ud83d\udc36")
        // The cursor goes to the end so each delete acts on the last emoji.
        editor.setSelection(editor.length())
        bindEditor()
        tap(Key.CODE_DELETE)
        // The first delete removes the last two chars together, not half of a surrogate pair.
        assertEquals("a\ud83d\udc4d\ud83c\udffd", editor.text.toString())
        tap(Key.CODE_DELETE)
        // The second delete removes all four chars of the earlier emoji at once, leaving the
        // letter.
        assertEquals("a", editor.text.toString())
    }

    /**
     * Depth-first search that returns the first LanguageView under group, or null when there is
     * none.
     */
    private fun findLanguageView(group: android.view.ViewGroup): android.view.ViewGroup? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is com.bralerix.inputmethod.keyboard.ui.view.keyboard.LanguageView) return child
            if (child is android.view.ViewGroup) findLanguageView(child)?.let { return it }
        }
        return null
    }

    private fun view(id: Int): View = ime.inputView!!.findViewById<View>(id)!!

    @Test
    fun theOneHandSwitchMovesTheKeyboardToTheOtherSide() {
        // commit() writes synchronously, so the setting is stored before binding reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(SettingManager.KEY_ONE_HAND, true).putInt(SettingManager.KEY_ONE_HAND_SIDE, SettingManager.SIDE_LEFT).commit()
        bindEditor()
        // The board is closed and the input view rebuilt, so the new view is made with one-hand
        // mode already on.
        FeatureManager.close(ActionSource.BOARD_INPUT)
        ime.onCreateInputView()
        // With the keys on the left side, the bar holding the switch and cancel buttons is shown
        // at the right.
        assertEquals(View.VISIBLE, view(R.id.one_hand_right).visibility)
        view(R.id.one_hand_right).findViewById<View>(R.id.one_hand_switch)!!.performClick()
        // The switch flips the stored side to right, and the bar moves to the left.
        assertEquals(SettingManager.SIDE_RIGHT, SettingManager.getHandSide())
        assertEquals(View.VISIBLE, view(R.id.one_hand_left).visibility)

        view(R.id.one_hand_left).findViewById<View>(R.id.one_hand_cancel)!!.performClick()
        // Cancel turns one-hand mode off and hides the bar.
        assertEquals(false, SettingManager.isOneHandMode())
        assertEquals(View.GONE, view(R.id.one_hand_left).visibility)
    }
}
