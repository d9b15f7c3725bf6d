/*
 * Lets the user type text that is mirrored into a preview card, pick a font colour and a
 * background from two horizontal lists, and save that card as an image. initViews reads the track
 * spec and preview extra, builds both colour lists and hands the preview to the view model.
 * initObservers wires the clicks and the view-model data: a sticker config fills the colour lists
 * and applies their first items, and an icon list leads to a detail screen. Watermark views open
 * an unlock sheet unless the user is subscribed, and unlockResource removes them. Typing first
 * checks keyboard setup, then shows the IME after a short delay.
 */
package com.bralerix.zallerio.tryout

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.utils.getScreenWidth
import app.core.log.showToastRes
import base.BindingActivity
import be.ExitAd
import app.track.ZalleRioTracker
import app.track.ResourceType
import app.track.TrackSpecUtils
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.IconsDetailActivity
import com.bralerix.app.detail.icon.diy.data.ZalleRioIconItem
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.sticker.StickerColorItem
import com.bralerix.app.sticker.StickerColorListAdapter
import com.bralerix.app.sticker.StickerConfig
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.unlock.InsPermissionBridge
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.ui.dialog.setup.SetupDialogBundle
import com.bralerix.widget.WrapLinearLayoutManager
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.ActivityTryoutZallerioBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import watermark.ApplyNabAd
import watermark.WatermarkUnlockNabAd
import watermark.WatermarkUnlockRewardedAd
import app.support.setTransparentBarNoFit
import listener.ItemClickListener
import em.DimenUtils
import em.hideSoftInput
import em.isSoftInputShown
import em.showSoftInput
import kotlinx.coroutines.launch
import navigation.ActivityLauncher
import qf.ViewModelFactoryProvider
import tk.AppForegroundTracker
import tk.needsKeyboardSetup

class TryoutZalleRioActivity : BindingActivity<ActivityTryoutZallerioBinding>(), View.OnClickListener,
    UnlockResourceController {
    companion object {
        private const val TAG = "TryoutZalleRioActivity"
        private const val SHOW_KEYBOARD_DELAYED = 200L

        /**
         * The preview string goes under "extra_tryout_preview" and the track spec is attached
         * through TrackSpecUtils; initViews reads both back, passing the preview to
         * viewModel.attachPreview and taking reportPageName from the spec.
         */
        fun createIntent(context: Context, trackSpec: TrackSpec, preview: String? = null): Intent {
            val intent = Intent(context, TryoutZalleRioActivity::class.java).apply {
                putExtra("extra_tryout_preview", preview)
            }
            TrackSpecUtils.putTrackSpec(intent, trackSpec)
            return intent
        }
    }

    /**
     * Both adapters stay null until initConfigView runs; setConfigDataView reaches them through
     * ?.let, so a config that arrives before then fills neither list.
     */
    private var bgColorAdapter: StickerColorListAdapter? = null
    private var fontColorAdapter: StickerColorListAdapter? = null

    /**
     * Set in initConfigView and used both as the capture size in getViewBitmap and as the Glide
     * target size for backgrounds; while they are still 0, Bitmap.createBitmap throws and
     * getViewBitmap returns null.
     */
    private var previewViewWidth: Int = 0
    private var previewViewHeight: Int = 0

    /**
     * Keeps a second save from starting while one is under way; set and cleared inside the
     * savePreview coroutine.
     */
    private var hasAlreadySaveRunning = false

    private var onDownloadListener: UnlockDownloadListener? = null

    private var permissionBridge: InsPermissionBridge? = null

    private val viewModel: TryoutZalleRioViewModel by viewModels { ViewModelFactoryProvider.provideFactory(this) }

    /**
     * Page name from the incoming track spec, or "" when there is none; it goes into every
     * tracking call and into the keyboard setup bundle.
     */
    private var reportPageName: String = ""

    /**
     * Shows the keyboard only when the setup screen returns RESULT_OK and setup is no longer
     * needed; any other result leaves the keyboard hidden.
     */
    private val openSetupKeyboardLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK && !applicationContext.needsKeyboardSetup()) {
                startShowKeyboard()
            }
        }

    /**
     * The back callback and the close button both leave through here, so the exit ad is shown on
     * both paths.
     */
    private fun finishActivity() {
        ExitAd.show(this)
        finish()
    }

    /**
     * Draws cardPreview onto a white ARGB_8888 bitmap of the stored preview size, so transparent
     * areas come out white; any exception gives null, and savePreview then skips the save and
     * shows no toast.
     */
    private fun getViewBitmap(): Bitmap? {
        return try {
            val bitmap =
                Bitmap.createBitmap(previewViewWidth, previewViewHeight, Bitmap.Config.ARGB_8888)
            val c = Canvas(bitmap)
            c.drawColor(Color.WHITE)
            binding.cardPreview.draw(c)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun initConfigView() {
        val margin = resources.getDimensionPixelSize(R.dimen.cool_font_tryout_preview_margin_space)

        // Example: with a 1080 px screen and a 32 px margin, the preview is 1016 px wide.
        previewViewWidth = getScreenWidth() - margin * 2
        previewViewHeight =
            resources.getDimensionPixelSize(R.dimen.cool_font_tryout_preview_height)
        // Only the right edge of this Rect is set, to 8 dp; the same Rect is passed for all three
        // arguments of MarginRectItemDecoration in both lists.
        val space = Rect(0, 0, DimenUtils.dpToPx(this, 8f), 0)

        // A tap applies the colour to the preview text and reports a preview edit with type
        // "color".
        fontColorAdapter = StickerColorListAdapter(this).apply {
            setOnItemClick {
                onFontColorItemClick(it)

                ZalleRioTracker.previewEditClick(
                    ZalleRioTracker.createTrackSpec(reportPageName, viewModel.resource)
                        .apply {
                            this.type = "color"
                        })
            }
        }
        binding.rvFont.apply {
            layoutManager = WrapLinearLayoutManager(this@TryoutZalleRioActivity, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = fontColorAdapter
            addItemDecoration(MarginRectItemDecoration(space, space, space))
        }

        // A tap applies the background image and reports a preview edit with type "background".
        bgColorAdapter = StickerColorListAdapter(this).apply {
            setOnItemClick {
                onBackgroundItemClick(it)

                ZalleRioTracker.previewEditClick(
                    ZalleRioTracker.createTrackSpec(reportPageName, viewModel.resource)
                        .apply {
                            this.type = "background"
                        })
            }
        }
        binding.rvBg.apply {
            layoutManager = WrapLinearLayoutManager(this@TryoutZalleRioActivity, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = bgColorAdapter
            addItemDecoration(MarginRectItemDecoration(space, space, space))
        }
    }

    /**
     * hasEditBackground reflects only the latest tap: picking a different item sets it true, and
     * tapping the item already selected sets it back to false. The tvSave handler reads it to
     * choose the reported tp.
     */
    private fun onBackgroundItemClick(item: StickerColorItem) {
        viewModel.hasEditBackground = viewModel.lastBackgroundItem != item
        viewModel.lastBackgroundItem = item

        // The image is loaded at the preview size, center-cropped and set as the background of
        // rlPreview; realBinding is nullable, so a load that finishes after the binding is gone
        // changes nothing.
        Glide.with(this).asDrawable().load(item.resourceURL)
            .override(previewViewWidth, previewViewHeight)
            .centerCrop()
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(placeholder: Drawable, transition: Transition<in Drawable>?) {
                    realBinding?.rlPreview?.background = placeholder
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

            })
    }

    /**
     * Same rule as the background: hasEditColor is true only when the item differs from the last
     * one. If item.color is not a colour string, parseColor throws and runCatching swallows it, so
     * the text colour stays unchanged while lastColorItem still moves to the new item.
     */
    private fun onFontColorItemClick(item: StickerColorItem) {
        viewModel.hasEditColor = viewModel.lastColorItem != item
        viewModel.lastColorItem = item
        runCatching {
            binding.tvPreview.setTextColor(Color.parseColor(item.color))
        }
    }

    /**
     * When setup is needed, the setup activity is launched for a result, and
     * openSetupKeyboardLauncher decides whether to show the keyboard afterwards.
     */
    private fun openKeyboard() {
        if (applicationContext.needsKeyboardSetup()) {
            val bundle: Bundle =
                SetupDialogBundle.create(reportPageName, ResourceType.COOL_FONT.typeName, "")
            val intent = SetupKeyboardActivity.createIntent(this, bundle)
            ActivityLauncher.launch(openSetupKeyboardLauncher, intent)
        } else {
            startShowKeyboard()
        }
    }

    /**
     * Runs only from the permission bridge's granted callback.
     */
    private fun savePreview() {
        if (hasAlreadySaveRunning) return

        lifecycleScope.launch {
            // set state is running is true
            hasAlreadySaveRunning = true

            // ivMarkClose is hidden before the capture. It is shown again afterwards only while
            // ivAppLogo is still visible, that is, while the watermark is not unlocked, since
            // unlockResource hides both.
            if (binding.ivMarkClose.visibility == View.VISIBLE) {
                binding.ivMarkClose.hide()
            }
            getViewBitmap()?.let {
                // The toast reports whether the view model's save returned true or false.
                val result = viewModel.savePreview(applicationContext, it)

                // show result message
                if (result) {
                    showToastRes(R.string.cool_font_tryout_save_successful)
                } else {
                    showToastRes(R.string.sticker2_action_save_failed)
                }
            }
            if (realBinding?.ivAppLogo?.visibility == View.VISIBLE) {
                realBinding?.ivMarkClose?.show()
            }

            hasAlreadySaveRunning = false
        }
    }

    override fun applyResource() {

    }

    /**
     * Banner and interstitial objects supplied to callers of UnlockResourceController for the
     * unlock flow.
     */
    override fun getEmbeddedAd(): BannerAd {
        return WatermarkUnlockNabAd
    }

    override fun getUnlockAd(): InterstitialAd2 {
        return WatermarkUnlockRewardedAd
    }

    /*** Set Cool font config view data. */
    private fun setConfigDataView(config: StickerConfig) {
        binding.editFont.hint = viewModel.hintText
        binding.tvPreview.text = viewModel.hintText

        val fontColors = config.fontColor
        val bgColors = config.stickerBackground

        fontColorAdapter?.let { adapter ->
            adapter.setData(fontColors, 0, false)
            fontColors.getOrNull(0)?.let { item ->
                viewModel.lastColorItem = item
                onFontColorItemClick(item)
            }
        }

        bgColorAdapter?.let { adapter ->
            adapter.setData(bgColors, 0, false)
            bgColors.getOrNull(0)?.let { item ->
                viewModel.lastBackgroundItem = item
                onBackgroundItemClick(item)
            }
        }
    }

    /**
     * A new adapter is built on every emission. A null or empty list still attaches it, but with
     * nothing submitted.
     */
    private fun setIconViews(list: List<Item>?) {
        val adapter = TryoutIconListAdapter(this).apply {
            onCommonItemClickListener = object : ItemClickListener<ThemePackItem> {
                // Builds a ZalleRioIconItem, using "" for a missing key and an empty list for
                // missing configs, opens IconsDetailActivity, reports the click and then closes
                // this screen.
                override fun onItemClick(item: ThemePackItem) {
                    val resource = ZalleRioManager.getInstance().currentResource
                    val iconDetail = ZalleRioIconItem(
                        item.key ?: "",
                        item.iconContent?.iconConfigs ?: listOf(),
                        resource,
                    )
                    val intent = IconsDetailActivity.createIntent(this@TryoutZalleRioActivity, iconDetail, reportPageName)
                    ActivityLauncher.start(this@TryoutZalleRioActivity, intent)

                    val trackSpec =
                        TrackSpec().apply { this.pageName = reportPageName }.also { trackSpec ->
                            TrackSpecUtils.putItemInfo(trackSpec, item)
                        }
                    ZalleRioTracker.previewListClick(trackSpec)
                    finish()
                }

            }
        }
        binding.iconList.apply {
            layoutManager = WrapLinearLayoutManager(this@TryoutZalleRioActivity, RecyclerView.VERTICAL, false)
            this.adapter = adapter
        }

        if (!list.isNullOrEmpty()) {
            adapter.submitList(list)
        }
    }

    /**
     * Subscribers skip the sheet and unlock at once; everyone else gets the unlock sheet in mode 0
     * with a track spec of type "watermark".
     */
    private fun showHideWaterMarkDialog() {
        if (SubscribeManager.SubscribeState.isSubscribed()) {
            unlockResource()
        } else {
            val trackSpec = ZalleRioTracker
                .createTrackSpec(reportPageName, viewModel.resource)
                .apply { this.type = "watermark" }

            val args = UnlockBottomSheetFragment.setUnlockTitle(getString(R.string.cool_font_tryout_unlock_title))
                .setMode(0)
                .putTrackSpec(trackSpec)
                .createWithExtras(this)
            UnlockBottomSheetFragment.show(args, supportFragmentManager)
        }
    }

    /**
     * Kept in a field so that one instance is posted with the delay.
     */
    private val showIMERunnable = Runnable {
        showKeyboard()
    }

    /**
     * The field is made focusable in touch mode and given focus before the IME is asked for;
     * realBinding guards the case where the view is gone by the time the delayed runnable fires.
     */
    private fun showKeyboard() {
        realBinding?.apply {
            editFont.apply {
                isFocusableInTouchMode = true
                requestFocus()
                performClick()
                showSoftInput(this@TryoutZalleRioActivity, this)
            }
        }
    }

    /**
     * Posts the show request with a 200 ms delay, and only if the IME is not already up for
     * editFont.
     */
    private fun startShowKeyboard() {
        if (!isSoftInputShown(this, binding.editFont)) {
            binding.editFont.postDelayed(showIMERunnable, SHOW_KEYBOARD_DELAYED)
        }
    }

    /*** Init observers. */
    override fun initObservers() {
        super.initObservers()
        // Each of these views sends its taps to onClick.
        listOf(
            binding.ivClose,
            binding.tvSave,
            binding.ivWaterMark,
            binding.ivMarkClose,
            binding.ivAppLogo,
            binding.ivEditIndicator,
            binding.editFont,
            binding.ivClearInput,
        ).forEach {
            it.setOnClickListener(this)
        }
        // Lets tvPreview scroll when the typed text is longer than it can show.
        binding.tvPreview.movementMethod = ScrollingMovementMethod()
        binding.editFont.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Copies the field into the preview. Once the field is empty the preview is empty too,
            // not the hint, and the clear button is hidden.
            override fun afterTextChanged(s: Editable?) {
                realBinding?.let {
                    val text = it.editFont.text ?: ""
                    it.tvPreview.text = text
                    it.ivClearInput.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        })

        viewModel.loading.observe(this) {
            binding.statusView.setLoadingVisible(it)
        }

        viewModel.error.observe(this@TryoutZalleRioActivity) {
            binding.statusView.setErrorVisible(it)
        }

        // A null config is ignored, leaving the lists unchanged.
        viewModel.stickerConfig.observe(this@TryoutZalleRioActivity) { config ->
            config?.let {
                setConfigDataView(it)
            }
        }

        viewModel.icons.observe(this@TryoutZalleRioActivity) {
            setIconViews(it)
        }

        binding.statusView.setRetryListener {
            viewModel.retry()
        }

        // Saving happens only after the permission is granted; a denial does nothing.
        permissionBridge = InsPermissionBridge(this).apply { setOnGranted { savePreview() } }
        permissionBridge?.setOnDenied {}

        // Back presses go through finishActivity, so the exit ad is shown here as well.
        onBackPressedDispatcher.addCallback {
            finishActivity()
        }
    }

    /*** Init views. */
    override fun initViews() {
        super.initViews()

        setTransparentBarNoFit()

        // A missing intent or track spec leaves reportPageName as "".
        val trackSpec = intent?.let { TrackSpecUtils.getTrackSpec(it) }
        reportPageName = trackSpec?.pageName ?: ""

        // Runs before attachPreview, so the preview size and both adapters exist before the view
        // model receives the preview.
        initConfigView()

        viewModel.attachPreview(intent?.getStringExtra("extra_tryout_preview"))
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        // The three watermark views share one handler.
        when (v?.id) {
            R.id.ivMarkClose,
            R.id.ivAppLogo,
            R.id.ivWaterMark,
            -> {
                showHideWaterMarkDialog()

                ZalleRioTracker
                    .let { it.previewMarkClick(it.createTrackSpec(reportPageName, viewModel.resource)) }

            }

            // Asks for the permission; the save itself happens in the bridge's granted callback.
            // The report uses tp "2" when the colour or background differs from its previous pick,
            // otherwise "3".
            R.id.tvSave -> {
                permissionBridge?.requestPermission()

                ZalleRioTracker.let {
                    it.previewDownloadClick(
                        it.createTrackSpec(reportPageName, viewModel.resource)
                            .apply { this.tp = if (viewModel.hasEditColor || viewModel.hasEditBackground) "2" else "3" })
                }
            }

            R.id.ivClose -> {
                // The soft keyboard is hidden before the screen finishes.
                hideSoftInput(this)

                finishActivity()
            }

            R.id.ivClearInput -> {
                // Setting "" fires the text watcher, which empties the preview and hides this
                // button.
                binding.editFont.setText("")
            }

            R.id.ivEditIndicator, R.id.editFont -> {
                openKeyboard()

                ZalleRioTracker.let {
                    it.previewEnterClick(it.createTrackSpec(reportPageName, viewModel.resource))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The banner is shown and the other ads are loaded again on every resume.
        ApplyNabAd.show(binding.adContainer, this)
        WatermarkUnlockRewardedAd.loadAd(this)
        ExitAd.loadAd(this)
        WatermarkUnlockNabAd.loadAd(this)
    }

    override fun onStart() {
        super.onStart()
        // Marked active between onStart and onStop.
        AppForegroundTracker.setActive(true)
    }

    override fun onStop() {
        super.onStop()
        AppForegroundTracker.setActive(false)
    }

    override fun setResourceListener(listener: UnlockDownloadListener?) {
        // Stored so that unlockResource can tell the listener the dialog was dismissed.
        onDownloadListener = listener
    }

    /**
     * Hides all three watermark views. After this, savePreview no longer shows ivMarkClose again,
     * because ivAppLogo is hidden.
     */
    override fun unlockResource() {
        realBinding?.apply {
            ivAppLogo.hide()
            ivWaterMark.hide()
            ivMarkClose.hide()
        }

        onDownloadListener?.onDialogDismiss()

        ZalleRioTracker.let {
            it.previewUnlock(it.createTrackSpec(reportPageName, viewModel.resource).apply { this.type = "watermark" })
        }
    }

    override fun getHasDefaultStatusBar(): Boolean {
        return false
    }

    fun getResourcePage(): FragmentActivity {
        return this
    }

    override fun getViewBinding(): ActivityTryoutZallerioBinding {
        // Inflated without a parent view.
        return ActivityTryoutZallerioBinding.inflate(layoutInflater, null, false)
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.unlock_successfully)
    }
}
