/*
 * Shows the user's own handwriting fonts under a text box, plus a grid of recommended resources,
 * and sends each tap to the matching screen. Typed text goes through the TextWatcher into the font
 * adapter as preview content. That text is also the sample for sticker design and sharing, and
 * when the box is empty the adapter's normal text is used instead. The view model sends font
 * lists, delete events, guide items and the empty signal through LiveData observers set up in
 * initObservers. Edit mode is switched on the view model and the adapter together through
 * toEditStatus and confirmEdit. Tapping the text box first checks whether the keyboard needs
 * setup, and only then shows the input after a short delay.
 */
package com.bralerix.app.main.mine.handwriting

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.android.inputmethod.latin.LatinIME
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.IconsDetailActivity
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.MainActivity
import com.bralerix.app.main.MainBusEvent
import com.bralerix.app.main.font.handwriting.HandWritingListAdapter
import com.bralerix.app.main.font.handwriting.TalleTorStateListener
import com.bralerix.app.main.keyboard.slide.KeyboardSlideActivity
import com.bralerix.app.main.mine.HomeMineFragment
import com.bralerix.app.main.mine.download.EditableBindingFragment
import com.bralerix.app.sticker.StickerDesignActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.HighlightDetailsActivity
import com.bralerix.app.ui.wallpaper.detail.WallpaperDetailNewActivity
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperItem
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.app.ui.wallpaper.puzzle.list.PuzzleWallpaperListActivity
import com.bralerix.app.ui.widget.detail.WidgetContentActivity
import com.bralerix.handwriting.model.BaseFontItem
import com.bralerix.mix.data.MixResourceWrapperItem
import com.bralerix.mix.list.MixResourceListAdapter
import com.bralerix.mix.list.OnMixClickListener
import com.bralerix.ui.dialog.setup.SetupDialogArgs
import com.bralerix.widget.WrapGridLayoutManager
import com.synovik.inputmethod.databinding.FragmentHandwritingMineBinding
import com.wallo.util.EventObserver
import app.support.SoftKeyboardWatcher
import keyboard.KeyboardChecker
import checker.NetworkChecker
import motwallpaper.MotWallpaperGroup
import hi.FontChangeEvents
import hi.FontEditorNavigator
import app.ixvaza.IxvaZaFile
import app.ixvaza.IxvaZaHandler
import app.track.DiyNewPageTracker
import app.track.TrackLogger
import app.track.TrackSpecUtils
import reporter.ResourceReporter
import navigation.ActivityLauncher
import wallpaper.mapper.toMotWallpaperItem
import keyboard.KeyboardStatus
import app.util.TransientStore
import app.mot.wallpaper.Mot3DRepository
import app.core.log.getScreenHeight
import com.bralerix.widget.hide
import com.bralerix.widget.show
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * 手写 font edit
 */
class MineHandWritingFragment2 :
    EditableBindingFragment<FragmentHandwritingMineBinding>() {

    companion object {
        /**
         * Delay in milliseconds between a request to show the input and the posted showIMERunnable
         * that focuses the text box and opens the keyboard.
         */
        private const val SHOW_KEYBOARD_DELAYED = 200L
        private const val TAG = "MineHandWritingFragment2"
    }

    private val viewModel: MineHandWritingViewModel by viewModels()
    /**
     * Assigned in initFontListView during initViews, so the text watcher and item listeners must
     * not run before then.
     */
    private lateinit var fontListAdapter: HandWritingListAdapter
    /**
     * Stays null until initGuideListView runs, which is why every use goes through a safe call.
     */
    private var guideListAdapter: MixResourceListAdapter? = null

    /**
     * Created in initObservers and released in onDestroy, not when the view is destroyed.
     */
    private var keyboardStateWatcher: SoftKeyboardWatcher? = null

    /**
     * Registered as a field initializer because AndroidX requires activity result launchers to be
     * registered before the fragment is started.
     */
    private val openSetupKeyboardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The input is shown only if setup returned OK and the keyboard no longer reports that it
        // needs setup, so a cancelled or incomplete setup leaves the keyboard closed.
        if (it.resultCode == Activity.RESULT_OK && !KeyboardStatus.needsSetup(requireContext())) {
            showKeyboard()
        }
    }

    // 字体分享处理
    private val ixvaZa: IxvaZaHandler = IxvaZaFile()
    private val itemStateListener = object : TalleTorStateListener {

        override fun onItemClick(fontItem: Item) {
            // Uses the typed text, or the adapter's normal text when the box is empty, as the
            // sample content handed to the sticker design screen.
            val content = getInputText().ifEmpty { fontListAdapter.getNormalText() }
            // The font item goes into TransientStore under "param_font_item" before the launch, so
            // it is already stored when the next screen starts.
            TransientStore.put("param_font_item", fontItem)
            ActivityLauncher.startActivity(
                this@MineHandWritingFragment2,
                StickerDesignActivity.createIntent(
                    requireContext(),
                    content,
                    DiyNewPageTracker.createSpec(getName())
                )
            )
        }

        override fun onItemHold(item: Item) {}
        override fun onItemShare(fontItem: Item) {
            // Sharing works only for BaseFontItem entries; any other Item type returns quietly and
            // logs nothing.
            val font = fontItem as? BaseFontItem ?: return
            onItemIxvaZa(font)
            val spec = TrackLogger.createSpec(0, null, font.key)
            // The share event records how many fonts the view model holds at the moment, or 0
            // before the list has loaded.
            TrackSpecUtils.setItemCount(spec, viewModel.fontItems.getValue()?.size ?: 0)
            TrackLogger.logShare(spec)
        }

        override fun onItemEdit(fontKey: String) {
            onItemFontEdit(fontKey)
            val spec = TrackLogger.createSpec(0, null, fontKey)
            // Same tracking as sharing: font key plus current font count, logged after the editor
            // has been launched.
            TrackSpecUtils.setItemCount(spec, viewModel.fontItems.getValue()?.size ?: 0)
            TrackLogger.logEdit(spec)
        }

        override fun onItemDelete(fontKey: String) {
            onItemFontDelete(fontKey)
        }
    }
    private val viewClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.editFont -> {
                // Tapping the text box goes through the setup check instead of just focusing, so
                // the keyboard appears only once setup no longer reports as needed.
                checkSetUpKeyboard()
            }

            R.id.ivClearInput -> {
                // Setting empty text fires afterTextChanged, which resets the preview content and
                // hides this clear button.
                binding.editFont.setText("")
            }

            // Both the frame and the label start font creation and log the same create event.
            R.id.flAdd, R.id.tvAdd -> {
                startCreateFontActivity()
                TrackLogger.logCreate(TrackLogger.createSpec(0, null, null))
            }
        }
    }
    private val reportSource = "my_font"
    /**
     * Reports use the same value for source and layout name.
     */
    private val reportLayout = reportSource
    private val onMixClickListener = object : OnMixClickListener {
        override fun onMoreClick(layout: Int) {
        }

        override fun onItemClick(item: Any, position: Int, layout: Int) {
            handleInnerItemClick(item, position, layout)
        }

        override fun onViewClick(view: View) {
            handleItemClick(view)
        }

        override fun switchMainTab(tabIndex: Int, subTabId: Int?) {
            // Returns quietly when the fragment is not attached, since the intent needs a context.
            val ctx = this@MineHandWritingFragment2.context ?: return
            val intent = MainActivity.newIntent(ctx, tabIndex, subTabId)
            ActivityLauncher.startActivity(this@MineHandWritingFragment2, intent)
        }
    }

    private fun getName(): String {
        return "Font"
    }

    override fun onPause() {
        super.onPause()
        // Focus is dropped first, and hiding is posted so it runs after the focus change has been
        // handled.
        realBinding?.editFont?.clearFocus()
        realBinding?.editFont?.post {
            val ctx = context ?: return@post
            // If the keyboard needs no setup, the running LatinIME instance, if there is one, is
            // asked to hide itself; otherwise the generic hide through NetworkChecker is used.
            if (!KeyboardStatus.needsSetup(ctx)) {
                LatinIME.getInstance()?.requestHideSelf(0)
            } else {
                val hostActivity = activity ?: return@post
                NetworkChecker.hideKeyboard(hostActivity)
            }
        }
    }

    override fun toEditStatus() {
        // Edit mode is switched on both the view model and the adapter so the two stay in step;
        // the keyboard is also closed and the box loses focus so typing can't interfere with
        // editing.
        viewModel.openFontEdit()
        fontListAdapter.openFontListEdit()
        NetworkChecker.hideKeyboard(requireActivity())
        binding.editFont.clearFocus()
    }

    override fun confirmEdit() {
        // Leaves edit mode on both sides in the same order that toEditStatus entered it.
        viewModel.closeFontEdit()
        fontListAdapter.closeFontListEdit()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHandwritingMineBinding {
        return FragmentHandwritingMineBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        super.initViews()
        // The input view is wired before the font list, but its watcher only touches
        // fontListAdapter once text changes, by which time initFontListView has assigned it.
        initInputView()
        initFontListView()
        initGuideListView()
    }

    override fun initObservers() {
        super.initObservers()
        // Share rendering is configured before any share tap can arrive.
        initIxvaZa()
        keyboardStateWatcher =
            SoftKeyboardWatcher(binding.root, KeyboardChecker.getKeyboardHeight(requireContext()))
        keyboardStateWatcher?.addListener(softKeyboardStateListener)
        viewModel.empty.observe(viewLifecycleOwner) {
            // Any emission on empty hides the edit card, whatever value it carries; setContentFont
            // shows the card again when a font list arrives.
            binding.cardEdit.hide()
        }
        viewModel.fontItems.observe(viewLifecycleOwner) { items -> setContentFont(items) }
        viewModel.deleteFont.observe(
            viewLifecycleOwner,
            EventObserver { fontKey -> fontListAdapter.deleteFont(fontKey) }
        )
        viewModel.guideItems.observe(viewLifecycleOwner) { items ->
            if (items.isEmpty()) {
                realBinding?.tvGuideRecommend?.hide()
            } else {
                realBinding?.tvGuideRecommend?.show()
                guideListAdapter?.submitList(items)
            }
        }
        FontChangeEvents.fontChanged().observe(viewLifecycleOwner) { isChange ->
            if (isChange && !viewModel.isFontEditState()) {
                viewModel.reLoadFontList()
            }
        }
    }

    override fun onDestroy() {
        // Unregisters the keyboard watcher before the fragment goes away.
        keyboardStateWatcher?.release()
        super.onDestroy()
    }

    private fun initFontListView() {
        val hostActivity = requireActivity()
        fontListAdapter = HandWritingListAdapter(hostActivity).apply {
            setStateListener(itemStateListener)
        }
        binding.recyclerFontList.apply {
            layoutManager = LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false)
            // Fixed size tells RecyclerView that item changes never resize the list itself, which
            // saves relayouts.
            setHasFixedSize(true)
            adapter = fontListAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    private fun initIxvaZa() {
        val hostActivity = requireActivity()
        ixvaZa.setContext(hostActivity)
        ixvaZa.setTextColorRes(R.color.font_share_text_color)
        ixvaZa.setTextSizeRes(R.dimen.font_share_path_text_size)
        // The share image is 70% of the keyboard panel width by 40% of the screen height; for
        // example a 1080 px panel and a 2340 px screen give 756 × 936.
        ixvaZa.setSize(
            Size(
                (KeyboardChecker.getPanelWidth(hostActivity) * 0.7f).toInt(),
                (hostActivity.getScreenHeight() * 0.4f).toInt()
            )
        )
    }

    private val softKeyboardStateListener = object : SoftKeyboardWatcher.Listener {
        override fun onShown(height: Int) {
            // reload parent fragment ui, ceiling
            ceilingParentFragment()
        }

        override fun onHidden() {}
    }

    private fun initGuideListView() {
        val hostActivity = requireActivity()
        guideListAdapter = MixResourceListAdapter(onMixClickListener)
        // The grid has 6 columns, and each guide item decides its own width through the span
        // lookup below.
        val gridLayoutManager = WrapGridLayoutManager(
            hostActivity,
            6,
            RecyclerView.VERTICAL
        )
        binding.recyclerGuide.apply {
            layoutManager = gridLayoutManager
            adapter = guideListAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Width comes from the item's spanCount; a spanCount of 2 fits three items per
                // row, and a missing item falls back to 6, which takes a full row.
                return guideListAdapter?.getItem(position)?.spanCount
                    ?: 6
            }
        }
    }

    private fun initInputView() {
        binding.editFont.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // A null Editable counts as empty text.
                    val text = s?.toString() ?: ""
                    // Every text change is pushed to the adapter so each font row previews what
                    // was typed.
                    fontListAdapter.setPreviewContent(text)
                    // The clear button is shown only while there is text.
                    binding.ivClearInput.isVisible = text.isNotEmpty()
                }
            })
            setOnClickListener(viewClickListener)
        }
        binding.ivClearInput.setOnClickListener(viewClickListener)
        binding.flAdd.setOnClickListener(viewClickListener)
        binding.tvAdd.setOnClickListener(viewClickListener)
    }

    private fun startCreateFontActivity() {
        // Creation and editing both use "my_font" as the source and page values in their
        // navigation spec.
        val spec = FontEditorNavigator.makeSpec("my_font", "my_font")
        FontEditorNavigator.openCreator(requireActivity(), spec)
    }

    private fun startEditorFontActivity(fontKey: String) {
        val spec =
            FontEditorNavigator.makeSpec("my_font", "my_font")
        FontEditorNavigator.openEditor(requireActivity(), fontKey, spec)
    }

    private fun onItemFontEdit(fontKey: String) {
        startEditorFontActivity(fontKey)
    }

    private fun onItemFontDelete(fontKey: String) {
        viewModel.deleteItemFont(fontKey)
    }

    private fun onItemIxvaZa(fontItem: BaseFontItem) {
        // A share already in progress makes further share taps no-ops.
        if (viewModel.hasAlreadyShare) return
        val hostActivity = requireActivity()
        // An open keyboard is closed before rendering the share image.
        if (NetworkChecker.isKeyboardShowing(hostActivity, binding.editFont)) {
            NetworkChecker.hideKeyboard(hostActivity)
        }
        lifecycleScope.launch {
            // Suspends until the view model lets the share go ahead, then reads the text at that
            // moment as the share content.
            viewModel.waitAlreadyShareFont()
            val content = getInputText().ifEmpty { fontListAdapter.getNormalText() }
            val result = ixvaZa.getShareFontIntent(fontItem, content)
            // The intent is launched only when the result is a success that carries one.
            if (result.isSuccess) {
                val intent = result.getOrNull() ?: return@launch
                ActivityLauncher.startActivity(this@MineHandWritingFragment2, intent)
            }
            // Clears the view model's share-wait state once the intent has been started.
            viewModel.closeWaitShareStatus()
        }
    }

    /**
     * Null text becomes an empty string, so callers can use ifEmpty for the fallback.
     */
    private fun getInputText() = binding.editFont.text?.toString().orEmpty()

    private fun setContentFont(items: List<Item>) {
        fontListAdapter.setFontList(items)
        // Each font list shows the edit card again after an empty emission hid it.
        binding.cardEdit.show()
    }

    private val showIMERunnable = Runnable {
        // Uses realBinding, so a runnable that fires after the view is gone does nothing.
        realBinding?.apply {
            // Focus in touch mode is enabled before requestFocus so the text box can take focus
            // for the keyboard.
            editFont.isFocusableInTouchMode = true
            editFont.requestFocus()
            NetworkChecker.showKeyboard(requireActivity(), editFont)
        }
    }

    private fun ceilingParentFragment() {
        (parentFragment as? HomeMineFragment)?.run {
            if (isVisible) {
                ceilingTabs()
            }
        }
    }

    private fun showKeyboard() {
        val activity = activity ?: return
        // Posting happens only when the keyboard is not already showing for the text box, so
        // repeated taps don't queue extra show requests.
        val netCheck = NetworkChecker.isKeyboardShowing(activity, binding.editFont)
        if (!netCheck) binding.editFont.postDelayed(showIMERunnable, SHOW_KEYBOARD_DELAYED)
    }

    /**
     * The setup screen is launched only while KeyboardStatus.needsSetup is true. Otherwise the
     * input is shown directly, with no round trip.
     */
    private fun checkSetUpKeyboard() {
        val context = requireContext()
        if (KeyboardStatus.needsSetup(context)) {
            // The setup screen receives "my_font" as its source, with the other two arguments
            // empty.
            val bundle = SetupDialogArgs.createBundle("my_font", "", "")
            val trackSpec =
                TrackSpec().apply { pageName = "my_font"; type = "font"; title = "0"; key = "0" }
            val intent = SetupKeyboardActivity.createIntent(context, bundle, trackSpec)
            // The result returns through openSetupKeyboardLauncher, which shows the input after a
            // successful setup.
            ActivityLauncher.launch(openSetupKeyboardLauncher, intent)
        } else {
            showKeyboard()
        }
    }

    private fun buildTrackSpec(layout: Int): TrackSpec {
        return TrackSpec().apply {
            pageName = reportSource
            // The layout is stored as a string extra named "layout".
            putExtra("layout", layout.toString())
        }
    }

    private fun handleInnerItemClick(item: Any, position: Int, layout: Int) {
        val activity = requireActivity()
        // The route depends on the item's runtime type and, for theme packs and keyboards, on the
        // layout number; any other type starts no screen but is still reported.
        when (item) {
            is ThemePackItem -> {
                when (layout) {
                    // Layout 18 opens WidgetContentActivity with the item title, or an empty
                    // string when there is none.
                    18 -> {
                        ActivityLauncher.startActivity(
                            this,
                            WidgetContentActivity.createIntent(
                                activity,
                                item,
                                TrackSpec().apply {
                                    pageName = reportSource
                                    title = item.title ?: ""
                                }
                            )
                        )
                    }

                    // Layout 19 opens the theme pack preview, and every other layout opens the
                    // icon detail screen with the position.
                    19 -> {
                        ActivityLauncher.startActivity(
                            this,
                            ThemePackPreviewActivity.createIntent(
                                requireActivity(),
                                reportSource,
                                item
                            )
                        )
                    }

                    else -> {
                        ActivityLauncher.startActivity(
                            this,
                            IconsDetailActivity.createIntent(
                                activity,
                                item,
                                null,
                                position,
                                reportSource
                            )
                        )
                    }
                }
            }

            is HighlightItem -> {
                val intent =
                    HighlightDetailsActivity.createIntent(activity, item, buildTrackSpec(position))
                ActivityLauncher.startActivity(this, intent)
            }

            is KeyboardListItem -> {
                // Layout 22 opens the keyboard slide screen with the section's keyboard group;
                // every other layout uses the section's keyboard list.
                if (layout == 22) onKeyboardGroupClick(item)
                else onThemeClick(item)
            }

            is ResourceWallpaperItem -> {
                // Only type 16 wallpapers that convert to a Mot item open a preview, and in that
                // case the main screen is also switched to the Mot wallpaper list.
                if (item.type == 16) {
                    val motItem = item.toMotWallpaperItem()
                    if (motItem != null) {
                        ActivityLauncher.startActivity(
                            this,
                            Mot3DRepository.buildPreviewIntent(activity, motItem, pageName = reportSource)
                        )
                        switchToMotWallpaperList()
                    }
                }
            }

            is MotWallpaperGroup -> {
                switchToMotWallpaperList()
            }
        }
        // Every inner click is reported and the host activity is finished, whichever branch ran.
        ResourceReporter.reportClick(item, reportLayout, reportSource, layout, position)
        getActivity()?.finish()
    }

    private fun handleItemClick(view: View?) {
        if (view == null) {
            Log.e(TAG, "handleItemClick: view is null")
            return
        }
        // Maps the clicked view to its adapter position; -1 results when the binding is gone or
        // the view is not a laid-out child, and such clicks are dropped with a log.
        val position = realBinding?.recyclerGuide?.getChildLayoutPosition(view) ?: -1
        if (position < 0) {
            Log.e(TAG, "handleItemClick: $position, position not verify")
            return
        }
        val wrapperItem = guideListAdapter?.getItem(position)
        if (wrapperItem == null) {
            Log.e(TAG, "handleItemClick: position: $position, wrapperItem is null")
            return
        }
        val item = wrapperItem.item
        // The download report is sent before routing, so it is sent even when no branch below
        // matches.
        reportDownloadClick(wrapperItem)
        val activity = requireActivity()
        // Routing needs both the wrapper's view type and the item's runtime type to match; for
        // example view type 6 carrying a ThemePackItem matches no branch and opens nothing.
        if (wrapperItem.viewType == 4 && item is ThemePackItem) {
            ThemePackPreviewActivity.start(activity, item, reportSource)
        } else if (wrapperItem.viewType == 5 && item is ThemePackItem) {
            val intent =
                IconsDetailActivity.createIntent(activity, item, null, wrapperItem.layout)
            ActivityLauncher.startActivity(this, intent)
        } else if (wrapperItem.viewType == 6 && item is Wallpaper) {
            val intent =
                WallpaperDetailNewActivity.createIntent(activity, item, fromPage = reportSource)
            ActivityLauncher.startActivity(this, intent)
        } else if (wrapperItem.viewType == 21 && item is Wallpaper) {
            switchToMotWallpaperList()
        } else if (wrapperItem.viewType == 24 && item is ResourceWallpaperItem) {
            // Under view type 24, only a type 16 wallpaper that converts to a Mot item opens a
            // preview.
            if (item.type == 16) {
                val motItem = item.toMotWallpaperItem()
                if (motItem != null) {
                    ActivityLauncher.startActivity(
                        this,
                        Mot3DRepository.buildPreviewIntent(activity, motItem, pageName = reportSource)
                    )
                }
            }
        } else if (wrapperItem.viewType == 23 && item is Wallpaper) {
            ActivityLauncher.startActivity(this, PuzzleWallpaperListActivity.createIntent(activity))
        } else if (wrapperItem.viewType == 7 && item is HighlightItem) {
            val intent = HighlightDetailsActivity.createIntent(
                activity,
                item,
                buildTrackSpec(wrapperItem.layout)
            )
            ActivityLauncher.startActivity(this, intent)
        } else if (wrapperItem.viewType == 8 && item is KeyboardListItem) {
            onThemeClick(item)
        }
        // The host activity is finished once the click has been handled, including when no branch
        // matched.
        getActivity()?.finish()
    }

    private fun reportDownloadClick(mixResourceWrapperItem: MixResourceWrapperItem?) {
        if (mixResourceWrapperItem == null) return
        ResourceReporter.reportDownload(
            mixResourceWrapperItem,
            reportLayout,
            reportSource,
            mixResourceWrapperItem.layout
        )
    }

    private fun onThemeClick(item: KeyboardListItem) {
        val ctx = context ?: return
        // sectionKey may be null: the intent receives it as is, while the list lookup uses an
        // empty string in its place.
        val source = item.sectionKey
        val keyboardList = guideListAdapter?.getKeyboardList(source.orEmpty())
        val addListener = KeyboardSlideActivity.createIntent(ctx, source, item, reportSource, keyboardList)
        ActivityLauncher.startActivity(this, addListener)
    }

    private fun onKeyboardGroupClick(item: KeyboardListItem) {
        val hostActivity = requireActivity()
        val source = item.sectionKey
        // The group lookup runs only for a non-null section key, so a null key passes a null list
        // to the slide screen.
        val keyboardList = source?.let { guideListAdapter?.getKeyboardGroupBySelectionKey(it) }

        val add = KeyboardSlideActivity.createIntent(hostActivity, source, item, reportSource, keyboardList)
        ActivityLauncher.startActivity(this, add)
    }

    private fun switchToMotWallpaperList() {
        // The pending page is stored before the event is posted, so it is already set when a
        // subscriber reacts to MainBusEvent(3).
        Mot3DRepository.setPendingPage(reportSource)
        EventBus.getDefault().post(MainBusEvent(3))
    }
}
