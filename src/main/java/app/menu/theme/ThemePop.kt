/*
 * Shows a keyboard menu popup with two horizontal card lists, the user's own themes and
 * recommended keyboards, and routes taps on those cards to theme activation or to app screens.
 * onCreateView stores the context, inflates the layout, lets bindViews create both adapters, and
 * then calls fetchData to fill them from a coroutine. The recommended list is loaded from the page
 * repository once and kept in TransientStore together with its category key, so later popups reuse
 * it without another fetch. onItemClick picks its action from the item's runtime type and reads
 * the category key and context saved earlier.
 */
package app.menu.theme

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import app.util.TransientStore
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.app.splash.SplashArgs
import com.bralerix.app.track.TrackSpec
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.menu.model.MenuCustomize
import com.bralerix.menu.model.MenuFindMore
import com.bralerix.ui.CategoryCommonActivity
import com.bralerix.ui.adapter.MenuThemePopAdapter
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import em.DimenUtils
import feature.FeatureManager
import config.DevFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.theme2.ThemeLauncher
import navigation.NavigationRouter
import popup.BasePop
import app.britenix.data.PageRepository
import theme.Theme
import theme.ThemeManager
import app.track.ThemeTracker
import action.ActionSource

class ThemePop : BasePop() {
    private lateinit var context: Context
    /**
     * Created in fetchData and cancelled in onDestroy; stays null if the popup is destroyed before
     * loading starts.
     */
    private var scope: CoroutineScope? = null
    private var recommendAdapter: MenuThemePopAdapter? = null
    private var myThemeAdapter: MenuThemePopAdapter? = null
    /**
     * Section key of the recommended list, set by getKeyboardList or restored from TransientStore;
     * the find-more screen gets it through orEmpty, so a null key is passed as an empty string.
     */
    private var categoryKey: String? = null

    private fun fetchData() {
        // SupervisorJob keeps one failing child from cancelling the whole scope. Main.immediate
        // lets the launched block start at once when already on the main thread, so the my-themes
        // list can be submitted before onCreateView returns.
        val s = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        scope = s
        if (s != null) {
            s.launch {
                // My themes
                val myItems = arrayListOf<Any>(MenuCustomize()).apply {
                    val list = ThemeManager.getInstance().customThemes
                    if (list.isNotEmpty()) addAll(list)
                    if (DevFlags.FUNC_APK_THEME)
                        addAll(ThemeManager.getInstance().apkThemes)
                    if (DevFlags.FUNC_PACK_THEME)
                        addAll(ThemeManager.getInstance().packThemes)
                }
                myThemeAdapter?.submitList(myItems)

                // Recommend
                val recommendItems = ArrayList<Any>()
                // With remove = false the cached list stays in place, so every later popup reuses
                // it. The list was already cut to NUM_AVAILABLE_RECOMMEND_CARDS when it was
                // stored.
                val cacheList = TransientStore.getList<Any>(recommendListName, remove = false)
                if (cacheList.isNotEmpty()) {

                    categoryKey = TransientStore.getString(recommendKeyName, remove = false)
                    recommendItems.addAll(cacheList)
                } else {
                    val keyboardList = getKeyboardList("theme", "kbtheme_keyboard")
                    if (keyboardList.isNotEmpty()) {
                        // For example, a section with 20 items stores and shows only the first 8.
                        // The find-more card appended below then brings the adapter to 9 entries.
                        TransientStore.put(recommendListName, keyboardList.take(NUM_AVAILABLE_RECOMMEND_CARDS))
                        recommendItems.addAll(keyboardList.take(NUM_AVAILABLE_RECOMMEND_CARDS))
                    }
                }
                // The find-more card is added even when nothing was loaded, so this list is never
                // empty.
                recommendItems.add(MenuFindMore())
                recommendAdapter?.submitList(recommendItems)
            }
        }
    }

    /**
     * Only the first section of the page is used: its key becomes categoryKey and is cached, then
     * page 0 of that section's items is fetched and mapped with KeyboardListItem.from. Returns an
     * empty list when the page has no sections, which leaves categoryKey untouched, or when the
     * item request yields null.
     */
    private suspend fun getKeyboardList(pageName: String, section: String): List<KeyboardListItem> {
        val pageSetData = PageRepository.getPageDataSet(pageName, section)
        val sections = pageSetData?.sections
        if (sections.isNullOrEmpty()) return emptyList()
        val key = sections[0]?.key
        categoryKey = key
        TransientStore.put(recommendKeyName, key.orEmpty())
        val sectionListData = PageRepository.getSectionItem(categoryKey.orEmpty(), 0)
        return sectionListData?.items?.map(KeyboardListItem::from) ?: emptyList()
    }

    private fun bindViews(root: View, context: Context) {
        val primaryColor = ThemeManager.getInstance().getColor("colorSuggested", 0)
        root.findViewById<TextView>(R.id.tvRecommend)?.setTextColor(primaryColor)
        root.findViewById<TextView>(R.id.tvMyTheme)?.setTextColor(primaryColor)

        val edge = DimenUtils.dpToPx(AppContextHolder.get().context, 4f)
        val middle = DimenUtils.dpToPx(AppContextHolder.get().context, 10f)

        // Both lists get the same horizontal layout manager and the same decoration built from the
        // 4 dp edge and 10 dp middle spacing.
        root.findViewById<RecyclerView>(R.id.rvRecommend)!!.apply {
            recommendAdapter = MenuThemePopAdapter { onItemClick(it) }

            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = recommendAdapter

            addItemDecoration(
                MarginRectItemDecoration(
                    Rect(middle, 0, edge, 0),
                    Rect(0, 0, middle, 0),
                    Rect(0, 0, edge, 0)
                )
            )
        }

        root.findViewById<RecyclerView>(R.id.rvMyTheme)!!.apply {
            myThemeAdapter = MenuThemePopAdapter { onItemClick(it) }

            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = myThemeAdapter

            addItemDecoration(
                MarginRectItemDecoration(
                    Rect(middle, 0, edge, 0),
                    Rect(0, 0, middle, 0),
                    Rect(0, 0, edge, 0)
                )
            )
        }

        root.setOnClickListener(::onRootClick)

        ThemeTracker.trackPopShown()
    }

    // Intentionally empty; the listener only makes the root consume clicks.
    private fun onRootClick(view: View) {

    }

    private fun onItemClick(item: Any) {
        when (item) {
            is Theme -> {
                // A tapped theme is passed to useTheme, and tracked, only when isInstalled returns
                // false; otherwise the tap does nothing.
                if (!ThemeManager.getInstance().isInstalled(item)) {
                    FeatureManager.track(ActionSource.BOARD_MENU)
                    ThemeManager.getInstance().useTheme(item, true)

                    ThemeTracker.trackKeyboardApply(item.getName(), item.getKey())
                }
            }

            is MenuCustomize -> {
                // The keyboard window is hidden before leaving for another screen, but only when
                // an input view exists.
                if (LatinIME.getInstance() != null && LatinIME.getInstance()?.inputView != null) {
                    LatinIME.getInstance().hideWindow()
                }
                val intent = ThemeLauncher.createIntent(
                    context,
                    TrackSpec()
                )
                val spec = SplashArgs("0", "keyboard_menu_theme")
                NavigationRouter.navigate(intent, spec, false)


                ThemeTracker.trackThemeMenuClick()
            }

            is MenuFindMore -> {
                if (LatinIME.getInstance() != null && LatinIME.getInstance()?.inputView != null) {
                    LatinIME.getInstance().hideWindow()
                }

                val intent = CategoryCommonActivity.newIntent(
                    context,
                    categoryKey.orEmpty(),
                    context.getString(R.string.recommend_themes_title),
                    "keyboard_menu_theme",
                    "KEYBOARD_FRAGMENT"
                )
                val spec = SplashArgs("0", "keyboard_menu_theme")
                NavigationRouter.navigate(intent, spec, false)


                ThemeTracker.trackFindMoreClick()
            }

            is KeyboardListItem -> {
                // Opens the detail screen by theme key. Unlike the customize and find-more cards,
                // this path does not hide the keyboard window.
                val intent = Intent(context, KeyboardDetailActivity::class.java).apply {
                    putExtra("key_source", "keyboard_menu_theme")
                    putExtra("theme_key", item.key)
                    putExtra("has_push_route", false)
                }
                val spec = SplashArgs("0", "keyboard_menu_theme")
                NavigationRouter.navigate(intent, spec, false)

                ThemeTracker.trackKeyboardItemClick(item.name, item.key)
            }
        }
    }

    companion object {
        private const val NUM_AVAILABLE_RECOMMEND_CARDS = 8
        private const val recommendKeyName = "recommend_keyboard_key"
        private const val recommendListName = "recommend_keyboard_list"
    }

    override fun onCreateView(context: Context): View {
        this.context = context
        // Because no parent is passed, the layout_* attributes on the layout's root element are
        // not applied.
        val view = LayoutInflater.from(context.applicationContext).inflate(R.layout.menu_theme_pop_layout, null)
        // bindViews must run before fetchData. fetchData submits through the nullable adapter
        // references, so any submit made before the adapters exist is silently skipped.
        bindViews(view, context)
        fetchData()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending recommendation load, so no list is submitted after the popup
        // is gone.
        scope?.cancel()
    }
}
