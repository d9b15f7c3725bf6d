/*
 * Shows a subscription screen: a looping banner of cards and a vertical product list, both fed by
 * SubscribeViewModel LiveData, plus a pulsing continue button that buys the selected product.
 * initViews reads the intent source and attaches the view model. initObservers then wires the
 * clicks and observers, and ties the billingRepository and the CTA animation to the activity
 * lifecycle. Closing, by the close icon or by back, goes through onClose, which may show a
 * one-time unlock dialog instead of finishing. The companion builds launch intents that carry a
 * source, a TrackSpec and, optionally, a content id.
 */
package com.bralerix.app.ui.subscribe

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import adunit.AdPlacements
import base.BindingActivity
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.subscribe.SubscribeCard
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.limit.LimitUnlockDialogFragment
import com.bralerix.app.ui.limit.UnlockTrackHelper
import com.synovik.inputmethod.databinding.ActivitySubscribeBinding
import com.wallo.util.EventObserver
import com.wallo.util.LifecycleAnimator
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import common.createViewModelFactory
import ext.getIntentSource
import ext.getTemporaryNew
import ext.setIntentContentId
import ext.setIntentSource
import helper.openUrl
import app.support.StatusBarHelper.setupStatusBar
import app.core.log.showToastRes
import app.track.SubscribeTracker
import tracking.getTrackSpec
import tracking.trackSpec

class SubscribeActivity : BindingActivity<ActivitySubscribeBinding>() {

    companion object {
        private const val TAG = "SubscribeActivity"

        /**
         * The source comes from the TrackSpec's pageName, and the whole spec is stored as well, so
         * getTrackSpec can read it back later.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            trackSpec: TrackSpec,
        ): Intent = Intent(context, SubscribeActivity::class.java).apply {
            setIntentSource(trackSpec.pageName)
            trackSpec(trackSpec)
        }

        /**
         * Same as the form above, plus a content id extra.
         */
        @JvmStatic
        fun newIntent(context: Context, trackSpec: TrackSpec, contentId: Int): Intent = Intent(
            context,
            SubscribeActivity::class.java,
        ).apply {
            setIntentSource(trackSpec.pageName)
            trackSpec(trackSpec)
            setIntentContentId(contentId)
        }

        /**
         * Carries only a source string and no TrackSpec; if getTrackSpec() then yields null,
         * onClose falls back to a new TrackSpec().
         */
        @JvmStatic
        fun newIntent(context: Context, source: String): Intent = Intent(
            context, SubscribeActivity::class.java,
        ).apply {
            setIntentSource(source)
        }

        // The names most callers use for the newIntent forms above.
        fun createIntent(context: Context, trackSpec: TrackSpec) = newIntent(context, trackSpec)

        fun createIntent(context: Context, trackSpec: TrackSpec, contentId: Int) = newIntent(context, trackSpec, contentId)

        fun createIntent(context: Context, source: String) = newIntent(context, source)

        /**
         * Identical to the three-argument createIntent.
         */
        fun createIntentWithExtra(context: Context, trackSpec: TrackSpec, contentId: Int) = newIntent(context, trackSpec, contentId)
    }

    override fun getViewBinding(): ActivitySubscribeBinding =
        ActivitySubscribeBinding.inflate(layoutInflater, null, false)

    override fun getHasDefaultStatusBar(): Boolean = false

    private lateinit var subscribeAdapter: SubscribeAdapter

    private lateinit var showListAdapter: SubscribeShowListAdapter

    private val viewModel by viewModels<SubscribeViewModel> { createViewModelFactory(this) }

    /**
     * Filled in initViews from the intent; onClose checks it for "coolfonts_page".
     */
    private var source: String = ""

    /**
     * Becomes true once the unlock dialog is shown, so the next close finishes instead.
     */
    private var isShownLeaveDialog = false

    private fun adaptUI() {
        // Posting waits for layout so the banner has real sizes. bWidth reads the height and
        // bHeight the width, so ratioBanner is width divided by height. Example: 1080 wide and 400
        // high gives 2.7, which is below 3.42, so the height becomes 1080 / 3.42 = 315. A zero
        // height gives an infinite or NaN ratio, which fails the test and leaves the layout
        // unchanged.
        binding.root.post {
            val bWidth = binding.bannerView.height
            val bHeight = binding.bannerView.width
            val ratioBanner = bHeight / bWidth.toDouble()
            if (ratioBanner < 3.42) {
                binding.bannerView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    height = (bHeight / 3.42).toInt()
                }
            }
        }
    }

    /**
     * Pulses the continue button down to 90% and back. The set's 1300 ms duration applies to both
     * children, and each child repeats forever, so the set never ends on its own.
     */
    private fun createCtaAnim() = AnimatorSet().apply {
        val anim1 = ObjectAnimator.ofFloat(binding.continueLayout, "scaleX", 1f, 0.9f, 1f)
        val anim2 = ObjectAnimator.ofFloat(binding.continueLayout, "scaleY", 1f, 0.9f, 1f)
        anim1.repeatCount = ValueAnimator.INFINITE
        anim2.repeatCount = ValueAnimator.INFINITE
        playTogether(anim1, anim2)
        duration = 1300
        interpolator = LinearInterpolator()
    }

    /**
     * Runs on every cardListEvent emission, replacing the banner adapter each time, and then
     * re-checks the banner height.
     */
    private fun initLoopShowView(list: List<SubscribeCard>) {
        showListAdapter = SubscribeShowListAdapter(this).apply { setList(list) }
        binding.bannerView.apply {
            setAdapter(showListAdapter, true)
            addLifecycleObserver(this@SubscribeActivity)
        }
        adaptUI()
    }

    private fun initSubscribeView() {
        subscribeAdapter = SubscribeAdapter(this)
        binding.recyclerItems.apply {
            layoutManager = LinearLayoutManager(this@SubscribeActivity, LinearLayoutManager.VERTICAL, false)
            adapter = subscribeAdapter
        }
    }

    /**
     * One listener serves all four clickable views; onViewClick dispatches by view id.
     */
    private val viewClickListener: View.OnClickListener = View.OnClickListener { view ->
        onViewClick(view)
    }

    private fun onClose() {
        // Offer the temporary unlock dialog once before leaving
        if (!isShownLeaveDialog && (source.contains("coolfonts_page") || intent?.getTemporaryNew() == 1)) {
            // The dialog is shown only when LimitManager.isCool() holds; otherwise the screen just
            // finishes.
            if (LimitManager.isCool()) {
                val trackSpec = UnlockTrackHelper.fillSubscriptionTrack(intent.getTrackSpec() ?: TrackSpec())
                val dialog = LimitUnlockDialogFragment.newInstance(trackSpec)
                dialog.showAllowingStateLoss(supportFragmentManager, "temUnlock")
                // Set after showing, so a later back or close press takes the finish branch.
                isShownLeaveDialog = true
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Does nothing when no product is selected; otherwise it starts the purchase and logs the
     * click with that product.
     */
    private fun onPurchase() {
        subscribeAdapter.getSelectProduct()?.let {
            viewModel.purchase(this, it)
            SubscribeTracker.subscribePurchaseClickEvent(intent?.getTrackSpec(), it)
        }
    }

    /**
     * Ids not listed here, and a null view, fall through with no action.
     */
    private fun onViewClick(view: View?) {
        when (view?.id) {
            R.id.closeIV -> {
                onClose()
            }

            R.id.continueLayout -> {
                onPurchase()
            }

            R.id.tvTerms -> {
                openUrl(this, "https://app-legal.example/terms_of_service")
            }

            R.id.tvPolicy -> {
                openUrl(this, "https://app-legal.example/privacy_policy")
            }
        }
    }

    private fun setSubscribeList(productList: List<Item>) {
        subscribeAdapter.submitList(productList)
    }

    override fun initViews() {
        super.initViews()
        setupStatusBar(this)
        // Must run before attach, which receives the source.
        source = intent.getIntentSource()
        viewModel.attach(source, intent.getTrackSpec())
        initSubscribeView()

        // Replaces the default back action, so back goes through onClose and may show the dialog
        // instead of finishing.
        this.onBackPressedDispatcher.addCallback {
            onClose()
        }
    }

    override fun initObservers() {
        super.initObservers()

        // Registered as a lifecycle observer so the billing repository follows this activity's
        // lifecycle.
        lifecycle.addObserver(viewModel.billingRepository)
        lifecycle.addObserver(LifecycleAnimator(createCtaAnim()))

        binding.closeIV.setOnClickListener(viewClickListener)
        binding.continueLayout.setOnClickListener(viewClickListener)
        binding.tvTerms.setOnClickListener(viewClickListener)
        binding.tvPolicy.setOnClickListener(viewClickListener)

        viewModel.cardListEvent.observe(this) {
            initLoopShowView(it)
        }

        viewModel.items.observe(this) {
            setSubscribeList(it)
        }

        viewModel.subscribeToastEvent.observe(
            this,
            EventObserver { resId ->
                showToastRes(resId)
            },
        )

        // Hides the purchase controls once subscribed and shows them otherwise.
        viewModel.subscribed.observe(this) { subscribed ->
            binding.ctaGroup.visibility = if (subscribed) View.GONE else View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()

        // Ads are requested on every resume while LimitManager.isCool() holds.
        if (LimitManager.isCool()) {
            AdPlacements.loadAd(this)
        }
    }
}
