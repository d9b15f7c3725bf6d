/*
 * Shows one festival category's items in a vertical list, driven by a ViewModel held in this
 * view's own store. The category arrives through the view's tag, which initView reads before
 * initObserver asks the ViewModel to fetch that category's list, so the tag must be set before the
 * view is attached. Loading state and list results flow back through LiveData into the progress
 * bar and the adapter. Tapping an item either posts its text through EventBus or opens the detail
 * screen, and detaching ends the lifecycle and clears the ViewModel.
 */
package halloween.ui

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.support.IntentConverter
import event.EmojiEvent
import com.bralerix.app.main.MainActivity
import com.synovik.inputmethod.databinding.FunFestivalListViewBinding
import com.wallo.util.EventObserver
import halloween.data.module.FestivalCategoryItem
import halloween.data.module.FestivalViewItem
import halloween.ui.adapter.FestivalAdapter
import halloween.ui.viewholder.FestivalViewHolder
import halloween.viewmodel.FunFestivalListViewModel
import appcontext.AppContextHolder
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import navigation.NavigationRouter
import wn.LanguageHelper

class FunFestivalListView : FunGifLifecycleView {

    private var viewBinding: FunFestivalListViewBinding? = null
    private var mCategory: FestivalCategoryItem? = null

    /**
     * The provider uses this view's own ViewModelStore, so the ViewModel lives until
     * onViewFinished clears that store; looked up on each use, so a page re-attached after that
     * (pager recycling) gets a fresh one instead of the cleared one.
     */
    private val viewModel get() = ViewModelProvider(this).get(FunFestivalListViewModel::class.java)
    private val mAdapter = FestivalAdapter()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Builds the detail-screen intent. When the router is enabled, it nests that intent inside a
     * main-screen intent under the key_intent extra, so the main screen is launched with the
     * detail intent attached. Otherwise the detail intent is launched alone. The same enabled flag
     * is passed on to navigate.
     */
    private fun gotoDetail(item: FestivalViewItem) {
        val ctx = AppContextHolder.getInstance().getContext()

        val parentIntent = MainActivity.newIntent(ctx, 0, 0)
        val targetIntent = HalloweenDetailActivity.newIntent(ctx, item, item.key, "keyboard_greeting_list")

        val isEnabled = NavigationRouter.isEnabled()
        val intent = if (isEnabled) {
            parentIntent.putExtra("key_intent", IntentConverter.toIntentPack(targetIntent))
            parentIntent
        } else {
            targetIntent
        }

        NavigationRouter.navigate(intent, "keyboard_greeting_list", "menu_keyboard", true, isEnabled)
    }

    private fun initThemeView() {
        val theme = ThemeManager.getInstance()

        theme.getColor("emojiBaseContainerColor")
    }

    override fun initObserver() {
        viewModel.initializing.observe(this, EventObserver {
            viewBinding?.listProgress?.isVisible = it
        })

        viewModel.festivalList.observe(this) {
            mAdapter.setList(it)
        }

        viewModel.fetchFestivalList(mCategory)
    }

    override fun initView() {
        // A missing tag, or a tag of another type, leaves mCategory null, and that null is still
        // passed to fetchFestivalList.
        mCategory = tag as? FestivalCategoryItem
        if (LanguageHelper.isRtlLanguage(mCategory?.lan)) {
            layoutDirection = LAYOUT_DIRECTION_RTL
        }

        viewBinding = FunFestivalListViewBinding.bind(this).apply {
            rvFestivalList.layoutManager = LinearLayoutManager(rvFestivalList.context)
            rvFestivalList.adapter = mAdapter
            mAdapter.setListener(object : FestivalViewHolder.OnFestivalClickListener {
                override fun onItemClick(item: FestivalViewItem) {
                    // Locked items post their content as a keyboard text event instead of opening
                    // the detail screen.
                    if (item.isLocked) {
                        val event = EmojiEvent(EmojiEvent.EventType.KEYBOARD_CODE_TEXT, item.content)
                        EventBus.getDefault().post(event)
                    } else {
                        gotoDetail(item)
                    }
                }
            })
        }

        initThemeView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Runs after the base class has moved the lifecycle to stopped. It then destroys the
        // lifecycle and clears the store.
        onViewFinished()
    }

    companion object {
        private const val TAG = "FunGifListView"
    }
}
