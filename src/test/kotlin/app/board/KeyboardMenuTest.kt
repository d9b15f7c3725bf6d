/*
 * Opens the keyboard menu from the toolbar of a Robolectric-built LatinIME and follows its theme
 * pop from start to finish. Setup starts the local content server and makes a custom_themes/Ocean
 * folder in the app's files dir before the service is built, so the pop can list that theme and
 * load recommended keyboards from the server. The test clicks views found by id, lays the pop's
 * RecyclerViews out by hand so they bind rows, polls against a deadline until the server's items
 * arrive, and reads the activities started from the application's shadow one at a time.
 */
package app.board

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import action.ActionSource
import app.menu.theme.ThemePop
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.main.MainActivity
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.inputmethod.keyboard.ui.presenter.board.BoardMenuPresenter
import com.bralerix.menu.model.MenuFindMore
import com.bralerix.ui.SettingsActivity
import com.bralerix.ui.adapter.MenuThemePopAdapter
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import feature.FeatureManager
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import theme.ThemeManager

/** The keyboard menu, from the toolbar: its theme pop lists the user's themes and recommended keyboards. */
@RunWith(RobolectricTestRunner::class)
class KeyboardMenuTest {
    /**
     * Kept so the service is destroyed after the test; ime is the instance it built.
     */
    private lateinit var controller: ServiceController<LatinIME>
    private lateinit var ime: LatinIME
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun startKeyboard() {
        // The server is up before the service and its input view exist.
        ContentServer.startForApp()
        // mkdirs does nothing when the folder is already there.
        File(app.filesDir, "custom_themes/Ocean").mkdirs()
        controller = Robolectric.buildService(LatinIME::class.java).create()
        ime = controller.get()
        ime.onCreateInputView()
    }

    @After
    fun stop() {
        controller.destroy()
    }

    /**
     * A RecyclerView only binds rows in a layout pass, and nothing here lays the pop out, so the
     * list is measured exactly at 1080 by 200 and laid out before findViewHolderForAdapterPosition
     * is asked for rows. Callers call it again each time, so the layout picks up the adapter's
     * latest items.
     */
    private fun list(root: View, id: Int): RecyclerView {
        val rv = root.findViewById<RecyclerView>(id)!!
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 200)
        return rv
    }

    @Test
    fun theToolbarsMenuButtonOpensTheMenuWhoseThemePopAppliesAThemeAndOpensARecommendedKeyboard() {
        val root = ime.inputView!!
        // A local function looks the button up afresh on each call, since it is pressed again
        // after the menu has closed; the menu's entry is the sixth child of the strip.
        fun menuButton() = (root.findViewById<ViewGroup>(R.id.function_strip_view)!!.getChildAt(5) as ViewGroup)
            .findViewById<View>(R.id.entry_image_button)!!
        menuButton().performClick()
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_MENU))
        root.findViewById<View>(R.id.menu_theme)!!.performClick()
        // The opened pop is the first child of pop_container.
        val pop = root.findViewById<ViewGroup>(R.id.pop_container)!!.getChildAt(0)

        // My themes: "make your own" and the DIY theme; a tap applies it.
        ShadowLooper.idleMainLooper()
        val mine = list(pop, R.id.rvMyTheme)
        // Two rows: the make-your-own entry at position 0 and Ocean at 1, so the click applies
        // Ocean.
        assertEquals(2, mine.adapter!!.itemCount)
        mine.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("Ocean", ThemeManager.getInstance().currentTheme.name)

        // Recommended keyboards from the server, then "find more".
        val end = System.currentTimeMillis() + 10_000
        // Loops until at least a keyboard and the find-more entry are listed; idling runs results
        // posted to the main thread, and the sleep gives the loading thread time between checks.
        while ((list(pop, R.id.rvRecommend).adapter as MenuThemePopAdapter).getItems().size < 2) {
            check(System.currentTimeMillis() < end) { "no recommendations" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val items = (list(pop, R.id.rvRecommend).adapter as MenuThemePopAdapter).getItems()
        assertTrue(items.first() is KeyboardListItem)
        assertTrue(items.last() is MenuFindMore)
        list(pop, R.id.rvRecommend).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The keyboard's page opens above the main screen.
        val page = shadowOf(app).nextStartedActivity
        assertEquals(KeyboardDetailActivity::class.java.name, page.component!!.className)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The chosen keyboard's key is passed to the page as the theme_key extra.
        assertEquals((items.first() as KeyboardListItem).key, page.getStringExtra("theme_key"))

        // Back closes the pop, then the menu.
        root.findViewById<View>(R.id.back_btn)!!.performClick()
        // The first back closes only the pop and leaves the main menu showing.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.main_menu)!!.visibility)
        root.findViewById<View>(R.id.back_btn)!!.performClick()
        // A second back leaves the menu and the typing board is enabled again.
        assertTrue(FeatureManager.isBoardEnabled(ActionSource.BOARD_INPUT))

        // Keyboard settings opens the settings screen.
        menuButton().performClick()
        root.findViewById<View>(R.id.menu_settings)!!.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
