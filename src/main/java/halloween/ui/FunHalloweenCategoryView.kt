/*
 * Hosts the festival category tabs and their pager of pages, loading the category list through a
 * ViewModel. A caller invokes onFunShow with an optional string that is parsed into a festival
 * item, plus a festival name, and this starts a load. The categories observer then fills the pager
 * and picks the tab to open, first by the festival name and then by the parsed item's category. A
 * loading flag hides the tabs and pager until data arrives. The list is reloaded when the view
 * becomes visible after the subscription state has changed.
 */
package halloween.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.FunHalloweenCategoryViewBinding
import com.wallo.util.EventObserver
import halloween.data.module.FestivalItem
import halloween.ui.adapter.FunFestivalCategoryAdapter
import halloween.ui.adapter.FunFestivalCategoryPagerAdapter
import halloween.viewmodel.FunFestivalCategoryViewModel
import java.util.Locale
import theme.ThemeManager
import qj.EmbeddedNativeAd

class FunHalloweenCategoryView : FunGifLifecycleView {
    private var pageBinding: FunHalloweenCategoryViewBinding? = null
    private var festival: String? = null
    private var selectFestivalItem: FestivalItem? = null

    /**
     * Fetched once at construction from this view's own store and kept in the field.
     */
    private val viewModel =
        ViewModelProvider(this).get(FunFestivalCategoryViewModel::class.java)
    private val pagerAdapter = FunFestivalCategoryPagerAdapter()

    /**
     * Subscription state seen at the last check, compared in onVisibilityChanged to detect a
     * change.
     */
    private var mIsVip = SubscribeManager.isVip()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    private fun initThemeView() {
        val theme = ThemeManager.getInstance()

        val color = theme.getColor("emojiBaseContainerColor")
        val filter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
        pageBinding?.let { binding ->
            binding.rvCategory.setIndicatorColor(color)

            val tabBackground = theme.getDrawable("suggestionStripBackground")
            val emojiBoardTab = binding.root
            emojiBoardTab?.background = tabBackground
        }
    }

    override fun initObserver() {
        viewModel.initializing.observe(this, EventObserver {
            pageBinding?.loading?.isVisible = it
            // Tabs and pages hide while the categories load and show once they are in.
            if (!it){
                pageBinding?.llTab?.apply { ViewVisibilityUtils.show(this) }
                pageBinding?.vp?.apply { ViewVisibilityUtils.show(this)}
            } else{
                pageBinding?.llTab?.apply { ViewVisibilityUtils.hide(this) }
                pageBinding?.vp?.apply { ViewVisibilityUtils.hide(this)}
            }
        })

        viewModel.festivalCategories.observe(this, EventObserver {
            pagerAdapter.setCategories(it)
            // Case-insensitive match on the requested festival name, with null treated as empty;
            // for example, a festival of Halloween matches a title of HALLOWEEN at index 2.
            var selectPos = it.indexOfFirst { s ->
                s.title.lowercase(Locale.ROOT) == (festival ?: "").lowercase(Locale.ROOT)
            }
            
            if (selectPos < 0) {
                // Fallback: an exact, case-sensitive match of the parsed item's category against
                // the titles. If neither match succeeds, selectPos stays -1 and the current tab is
                // left unchanged.
                selectFestivalItem?.let { festivalItem ->
                    selectPos = it.indexOfFirst { s ->
                        s.title == festivalItem.category
                    }
                }
            } else {
                // The requested name is cleared once it has selected a tab.
                festival = ""
            }
            if (selectPos >= 0) {
                // Selects the page without animation, then scrolls the tab strip to the same
                // position 50 ms later on the UI thread.
                pageBinding?.rvCategory?.setCurrentItem(selectPos, false)
                postDelayed({
                    pageBinding?.rvCategory?.scrollToPosition(selectPos)
                }, 50)
            }
        })
    }

    override fun initView() {
        pageBinding = FunHalloweenCategoryViewBinding.bind(this).apply {
            // Keeps two pages on each side of the current one alive.
            vp.offscreenPageLimit = 2
            vp.adapter = pagerAdapter

            rvCategory.setUpWithAdapter(FunFestivalCategoryAdapter(vp))
            vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }

        initThemeView()
    }

    fun onFunShow(s: String?, festival: String?) {
        this.festival = festival

        // A null or empty string keeps whatever item a previous call parsed.
        if (!s.isNullOrEmpty()) {
            selectFestivalItem = EmbeddedNativeAd.parseFestivalItem(s)
        }

        // Results arrive through the observers set up in initObserver.
        viewModel.loadCategories()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            if (mIsVip != SubscribeManager.isVip()) {
                // Because the stored state differed from the current one, flipping the boolean
                // makes it equal the current subscription state.
                mIsVip = !mIsVip
                viewModel.loadCategories()
            }
        }
    }
}
