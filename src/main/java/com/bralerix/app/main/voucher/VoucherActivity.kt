/*
 * Shows the user's voucher count and energy progress, both read from PrefsUtils, above a grid of
 * theme packs. The flow starts with VoucherViewModel.initData: it emits a category, whose key
 * makes ThemePackListViewModel load the first page, and scrolling near the end loads more. When
 * the voucher count is zero, tapping a pack goes through checkIfUnlocked; the result either opens
 * the preview or shows a toast and, two seconds later, a reward dialog. On the first visit, energy
 * is set to 70 once.
 */
package com.bralerix.app.main.voucher

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.log.runIfStarted
import app.core.log.setThrottledClickListener
import app.core.log.showToastRes
import base.BindingActivity
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.theme.ThemePackListAdapter
import com.bralerix.app.main.theme.ThemePackListViewModel
import com.bralerix.app.track.TrackSpec
import com.bralerix.application.IMEApplication
import com.synovik.inputmethod.databinding.ActivityVoucherBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.support.StatusBarHelper
import prefs.PrefsUtils
import qf.getSource
import common.putSource
import ads.EmbeddedNativeAd
import ve.PreviewNativeAd
import themeads.TryoutThemePackGroupItem

class VoucherActivity : BindingActivity<ActivityVoucherBinding>() {

    companion object {
        /**
         * The source is stored on the intent and read back by getPageName. It defaults to ENTER.
         */
        fun newIntent(context: Context, source: String = ENTER): Intent {
            return Intent(context, VoucherActivity::class.java).also { it.putSource(source) }
        }

        const val HAS_INITIAL_ENERGY = "has_initial_energy"

        const val VOUCHER_AMOUNT = "voucher_amount"

        const val ENERGY_AMOUNT = "energy_amount"


        private const val ENTER = "enter"
        const val POPUP = "popup"
    }

    /**
     * Holds the last dialog created so that showRewardVideoDialog can return early while that
     * dialog is still showing.
     */
    private var rewardDialog: RewardVideoDialogFragment? = null
    private val viewModel by viewModels<VoucherViewModel>()
    private val themeViewModel by viewModels<ThemePackListViewModel>()
    /**
     * Only ThemePackItem taps do anything. Each tap reports the current coupon count first. With
     * zero vouchers, the decision goes to the checkUnlocked observer. Otherwise the preview opens
     * directly under the current categoryName.
     */
    val listAdapter = ThemePackListAdapter { data ->
        if (data is ThemePackItem) {
            val voucherAmount = PrefsUtils.getInt(VOUCHER_AMOUNT, 0)
            val trackSpec = TrackSpec().apply {
                title = data.title.orEmpty()
                key = data.key.orEmpty()
                putExtra("coupon", voucherAmount.toString())
            }
            VoucherTracker.reportClick(trackSpec)

            if (voucherAmount == 0) {
                viewModel.checkIfUnlocked(data)
            } else {
                ThemePackPreviewActivity.start(this@VoucherActivity, data, categoryName, true)
            }

        }
    }
    /**
     * Stays empty until the category observer runs, so a preview opened before then gets an empty
     * category name.
     */
    private var categoryName: String = ""

    override fun initViews() {
        // Runs before updateVoucherView so that the 70 granted on a first visit appears in the
        // progress bar.
        giveAwayEnergy()
        binding.apply {
            recyclerView.adapter = listAdapter
            ivBack.setThrottledClickListener(300) { finish() }
            ivPlus.setThrottledClickListener(300) {
                showRewardVideoDialog("energy")
            }
        }
        updateVoucherView()
        val spec = TrackSpec().apply {
            putExtra("coupon", PrefsUtils.getInt(VOUCHER_AMOUNT, 0).toString())
            pageName = getPageName()
        }
        VoucherTracker.reportShow(spec)
    }

    override fun getViewBinding(): ActivityVoucherBinding {
        return ActivityVoucherBinding.inflate(layoutInflater, null, false)
    }

    /**
     * Both view models drive the same statusPage and recyclerView visibility, so whichever one
     * emitted last decides what is shown.
     */
    override fun initObservers() {
        with(viewModel) {
            initialLoading.observe(this@VoucherActivity) {
                binding.recyclerView.isVisible = !it
                binding.statusPage.setLoadingVisible(it)
            }
            error.observe(this@VoucherActivity) {
                binding.statusPage.setErrorVisible(it)
            }
            category.observe(this@VoucherActivity) {
                categoryName = it.name
                // The category's key is the only input to the theme list load.
                themeViewModel.initKeyAndLoadInitial(it.key)
            }
            voucherChanged.observe(this@VoucherActivity) {
                updateVoucherView()
            }
            checkUnlocked.observe(this@VoucherActivity) { pair ->
                if (pair.first) {
                    ThemePackPreviewActivity.start(this@VoucherActivity, pair.second, categoryName, true)
                } else {
                    this@VoucherActivity.showToastRes(R.string.voucher_not_enough)
                    // The reward dialog is posted on the application's main handler. Whether it
                    // actually appears is decided later by the runIfStarted check inside
                    // showRewardVideoDialog.
                    IMEApplication.getInstance().mainHandler.postDelayed({ showRewardVideoDialog("resource") }, 2000L)
                }
            }
        }
        with(themeViewModel) {
            items.observe(this@VoucherActivity) { items ->
                (binding.recyclerView.adapter as? ThemePackListAdapter)?.submitList(items)
            }
            moreItems.observe(this@VoucherActivity) {
                (listAdapter as? ThemePackListAdapter)?.appendItems(it)
            }
            initialLoading.observe(this@VoucherActivity) {
                binding.recyclerView.isVisible = !it
                binding.statusPage.setLoadingVisible(it)
            }
            error.observe(this@VoucherActivity) {
                binding.statusPage.setErrorVisible(it)
            }
            // Retry restarts from VoucherViewModel. That emits the category again, which reloads
            // the theme list.
            binding.statusPage.setRetryListener { viewModel.initData() }
            setupScrollListener()
        }
        // This is called after every observer is attached, so the first emissions are not missed.
        viewModel.initData()
    }

    @Suppress("UNCHECKED_CAST")
    private fun setupScrollListener() {
        // If the layout manager isn't a GridLayoutManager, neither paging nor the span lookup is
        // installed.
        val gridLayoutManager = binding.recyclerView.layoutManager as? GridLayoutManager ?: return
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The check fires on every scroll callback that meets it. For example, with 6
                // attached children, last visible position 14 and 20 items, 6 + 14 ≥ 20 triggers a
                // load.
                if (gridLayoutManager.childCount + gridLayoutManager.findLastVisibleItemPosition() >= gridLayoutManager.itemCount){
                    // Posting moves the adapter change out of the scroll callback, where
                    // RecyclerView does not allow adapter updates.
                    realBinding?.recyclerView?.post {
                        (listAdapter as? ThemePackListAdapter)?.showItemLoading()
                        themeViewModel.loadMore()
                    }
                }
            }
        })

        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = listAdapter.getItemViewType(position)
                // Ad rows and the loading row take the full row width; theme cells take one span.
                return if (viewType == R.layout.item_theme_pack_ad || viewType == R.layout.loading_font_item)
                    gridLayoutManager.spanCount else 1
            }
        }
    }

    private fun showRewardVideoDialog(source: String) {
        if (rewardDialog?.isDialogShowing() == true) return
        runIfStarted {
            rewardDialog = RewardVideoDialogFragment.newInstance(source).also {
                it?.showAllowingStateLoss(supportFragmentManager, "RewardVideoDialogFragment")
            }
        }
    }

    private fun updateVoucherView() {
        binding.tvVoucher.text = PrefsUtils.getInt(VOUCHER_AMOUNT, 0).toString()
        val energyAmount = PrefsUtils.getInt(ENERGY_AMOUNT, 0)
        binding.tvProgress.text = "$energyAmount%"
        calculateProcess(energyAmount)

    }

    /**
     * The work is posted so that cvProgress has been laid out and has a real width. With a width
     * of 300 and a value of 70, translationX is 210 − 300 = −90, which leaves 70% of the bar
     * visible. The label's margin is cvProgress.left + 210 − half the label width, which centres
     * the label on the bar's end. Because the multiplication comes first, the integer division
     * keeps its precision.
     */
    private fun calculateProcess(value: Int) {
        binding.progress.post {
            realBinding?.apply {
                val progressWidth = cvProgress.right - cvProgress.left
                val translationX = value * progressWidth / 100 - progressWidth
                progress.translationX = translationX.toFloat()
                val textParam =
                    tvProgress.layoutParams as ConstraintLayout.LayoutParams
                textParam.marginStart =
                    cvProgress.left + value * progressWidth / 100 - textParam.width / 2

                tvProgress.layoutParams = textParam
            }
        }
    }

    /**
     * HAS_INITIAL_ENERGY is set together with the grant, so later visits skip this block and keep
     * whatever energy is stored.
     */
    private fun giveAwayEnergy() {
        val hasEnergy = PrefsUtils.getBoolean(HAS_INITIAL_ENERGY, false)
        if (!hasEnergy) {
            PrefsUtils.putInt(ENERGY_AMOUNT, 70)
            PrefsUtils.putBoolean(HAS_INITIAL_ENERGY, true)
            showToastRes(R.string.meeting_gift, Toast.LENGTH_SHORT)
        }
    }

    /** 状态栏适配 */
    override fun initStatusBar() {
        StatusBarHelper.setupStatusBar(this)
    }

    override fun getPageName(): String {
        return intent.getSource()
    }

    /**
     * Only the voucher text is refreshed here; energy updates depend on voucherChanged. The ad
     * preloads run on every resume.
     */
    override fun onResume() {
        super.onResume()
        realBinding?.tvVoucher?.text = PrefsUtils.getInt(VOUCHER_AMOUNT, 0).toString()
        EmbeddedNativeAd.preload(this)
        PreviewNativeAd.preload(this)
        TryoutThemePackGroupItem.preload(this)
    }
}
