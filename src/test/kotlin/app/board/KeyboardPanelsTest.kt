package app.board

import action.ActionSource
import android.app.Activity
import android.view.View
import android.view.ViewGroup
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
import theme.ThemeManager

/** The keyboard's panels opened through FeatureManager: the theme guide and the layout panel. */
@RunWith(RobolectricTestRunner::class)
class KeyboardPanelsTest {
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
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(root)
        ShadowLooper.idleMainLooper()
    }

    @After
    fun stop() {
        controller.destroy()
    }

    private fun openGuide(): View {
        FeatureManager.openBoard(ActionSource.BOARD_THEME_GUIDE)
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_THEME_GUIDE))
        ShadowLooper.idleMainLooper()
        return ime.inputView!!.findViewById(R.id.themeRV)!!
    }

    @Test
    fun theThemeGuidePicksATheme() {
        val grid = openGuide() as RecyclerView
        assertEquals(ThemeManager.getInstance().themes.size, grid.adapter!!.itemCount)
        val theme = ThemeManager.getInstance().themes[0]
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
        ime.inputView!!.findViewById<View>(R.id.closeIV)!!.performClick()
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_THEME_GUIDE))
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))

        openGuide()
        assertTrue(FeatureManager.getModule(ActionSource.BOARD_THEME_GUIDE)!!.onBackPressed())
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_THEME_GUIDE))
    }

    @Test
    fun theMenuOpensTheLayoutPanelAndBackClosesIt() {
        FeatureManager.openBoard(ActionSource.BOARD_MENU)
        ime.inputView!!.findViewById<View>(R.id.menu_layout)!!.performClick()
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_LAYOUT))
        val panel = FeatureManager.getModule(ActionSource.BOARD_LAYOUT)!!
        val tab = ime.inputView!!.findViewById<android.widget.TextView>(R.id.tab_animation_container)!!
        assertEquals(ime.getString(R.string.layout), tab.text.toString())

        assertTrue(panel.onBackPressed())
        assertFalse(FeatureManager.isModuleAdded(ActionSource.BOARD_LAYOUT))
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))
    }
}
