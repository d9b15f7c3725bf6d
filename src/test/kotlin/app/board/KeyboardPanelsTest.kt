/*
 * Tests the keyboard's theme guide and layout panel on a LatinIME whose input view is made the
 * content of a Robolectric activity, so views get real sizes and width comparisons mean something.
 * Boards are opened and checked through FeatureManager by ActionSource, and their views are found
 * by id inside the input view. The guide tests pick a theme from its grid, close it by its button
 * and by back, and check it comes up on the first window show only; the layout tests turn one-hand
 * mode on and off with the panel's two tabs and check the keyboard view's width and where the
 * one-hand bar sits.
 */
package app.board

import action.ActionSource
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.LatinIME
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
import setting.SettingManager
import theme.ThemeManager

/** The keyboard's panels: the theme guide and the layout panel. */
@RunWith(RobolectricTestRunner::class)
class KeyboardPanelsTest {
    /**
     * Kept so the service is destroyed after each test; ime is the instance it built.
     */
    private lateinit var controller: ServiceController<LatinIME>
    private lateinit var ime: LatinIME

    @Before
    fun startKeyboard() {
        controller = Robolectric.buildService(LatinIME::class.java).create()
        ime = controller.get()
        ime.onCreateInputView()
        // The keyboard's window: the input view shown on screen, so panels lay out.
        val root = ime.inputView!!
        (root.parent as? ViewGroup)?.removeView(root)
        // A view can have only one parent, so the root is detached from any current one before the
        // activity takes it as its content.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(root)
        // Idling runs the first layout pass, so later checks see measured views.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun stop() {
        controller.destroy()
    }

    /**
     * Opens the guide, checks its board is enabled, idles so the grid lays out and binds cells,
     * and returns the grid.
     */
    private fun openGuide(): View {
        FeatureManager.openBoard(ActionSource.BOARD_THEME_GUIDE)
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_THEME_GUIDE))
        ShadowLooper.idleMainLooper()
        return ime.inputView!!.findViewById(R.id.themeRV)!!
    }

    @Test
    fun theThemeGuidePicksATheme() {
        val grid = openGuide() as RecyclerView
        // One cell per theme known to ThemeManager.
        assertEquals(ThemeManager.getInstance().themes.size, grid.adapter!!.itemCount)
        val theme = ThemeManager.getInstance().themes[0]
        // The first theme starts locked; picking it in the grid unlocks and applies it.
        assertFalse(ThemeManager.getInstance().isUnlocked(theme))

        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(ThemeManager.getInstance().isUnlocked(theme))
        assertEquals(theme.name, ThemeManager.getInstance().currentTheme.name)
        // The guide closes and the typing board comes back.
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_THEME_GUIDE))
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
    }

    @Test
    fun theThemeGuideClosesFromItsCloseButtonAndBackKey() {
        openGuide()
        // The close button removes the guide and gives the typing board back.
        ime.inputView!!.findViewById<View>(R.id.closeIV)!!.performClick()
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_THEME_GUIDE))
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))

        openGuide()
        // onBackPressed returns true when the module takes the back key, and it removes the guide.
        assertTrue(FeatureManager.getModule(ActionSource.BOARD_THEME_GUIDE)!!.onBackPressed())
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_THEME_GUIDE))
    }

    private fun view(id: Int): View = ime.inputView!!.findViewById(id)!!

    @Test
    fun theThemeGuideComesUpTheFirstTimeTheKeyboardDoes() {
        // The editor uses the service as its context; binding then showing the window follows the
        // order the system uses.
        ime.bindEditor(android.widget.EditText(ime))
        ime.onWindowShown()
        // The first show brings the guide up over the keys.
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_THEME_GUIDE))
        view(R.id.closeIV).performClick()
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
        // After the guide closes, the keyboard view holds its keys.
        assertTrue(FeatureManager.getKeyboardView()!!.keyboard.keys.isNotEmpty())
        // A second show keeps the typing board: the guide comes up only once.
        ime.onWindowShown()
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
    }

    /**
     * Opens the menu, taps its layout entry and returns the panel's tab TextViews in order; it is
     * called again to reopen the panel.
     */
    private fun layoutTabs(): List<TextView> {
        FeatureManager.openBoard(ActionSource.BOARD_MENU)
        view(R.id.menu_layout).performClick()
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_LAYOUT))
        val tabs = view(R.id.tab_animation_container) as ViewGroup
        return (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }
    }

    @Test
    fun theLayoutPanelsTabsTurnOneHandModeOnAndOff() {
        val tabs = layoutTabs()
        assertEquals(listOf("Standard", "One-handed"), tabs.map { it.text.toString() })
        // Standard is selected while one-hand mode is off.
        assertTrue(tabs[0].isSelected)
        tabs[1].performClick()
        // The panel closes: the keys narrow to the right, the one-hand bar at their left.
        assertTrue(SettingManager.isOneHandMode())
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_LAYOUT))
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
        assertEquals(View.VISIBLE, view(R.id.one_hand_left).visibility)
        // Idling lets the layout pass after the mode change run before sizes are read.
        ShadowLooper.idleMainLooper()
        val keys = FeatureManager.getKeyboardView()!!
        // The keys take less than the full width, every key's right edge fits inside the view, and
        // the bar ends at the same bottom as the keys.
        assertTrue(keys.width < ime.inputView!!.width)
        assertTrue(keys.keyboard.keys.maxOf { it.x + it.width } <= keys.width)
        assertEquals(keys.bottom, view(R.id.one_hand_left).bottom)

        // Standard gives the full width back; back closes the panel.
        layoutTabs().also { assertTrue(it[1].isSelected) }[0].performClick()
        // Standard turns the mode off, hides the bar and closes the panel.
        assertFalse(SettingManager.isOneHandMode())
        assertEquals(View.GONE, view(R.id.one_hand_left).visibility)
        layoutTabs()
        // Back is taken by the panel and leaves the typing board enabled.
        assertTrue(FeatureManager.getModule(ActionSource.BOARD_LAYOUT)!!.onBackPressed())
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
    }
}
