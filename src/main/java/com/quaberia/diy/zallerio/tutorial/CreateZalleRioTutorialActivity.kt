/*
 * Shows a tutorial animation behind a loading bar that is hidden as soon as the animation starts,
 * ends or is cancelled. initViews fills the tracking spec from the intent, attaches the listener
 * and reports a show event. initObservers marks the tutorial as shown and makes both buttons close
 * the screen, each reporting its own click with the same spec.
 */
package com.quaberia.diy.zallerio.tutorial

import android.animation.Animator
import base.BindingActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.widget.hide
import com.synovik.inputmethod.databinding.ActivityZalleRioTutorialBinding
import zallerio.nav.ZalleRioNavigator
import app.support.StatusBarHelper.setTransparentBarNoFit
import app.track.DiyFontTracker
import tracking.bindSpec
import tracking.extractSpec

class CreateZalleRioTutorialActivity : BindingActivity<ActivityZalleRioTutorialBinding>() {

    /**
     * Filled in initViews and passed to every DiyFontTracker call.
     */
    private val track = TrackSpec()

    /**
     * Start, end and cancel all hide the bar, so whichever comes first removes it, and later calls
     * hide it again; repeats are ignored.
     */
    private val animeListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            hideLoadingView()
        }

        override fun onAnimationEnd(animation: Animator) {
            hideLoadingView()
        }

        override fun onAnimationCancel(animation: Animator) {
            hideLoadingView()
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    }

    private fun hideLoadingView() {
        binding.loadingBar.hide()
    }

    override fun getViewBinding(): ActivityZalleRioTutorialBinding {
        return ActivityZalleRioTutorialBinding.inflate(layoutInflater, null, false)
    }

    /**
     * Opts out of the default status bar; initViews sets a transparent one instead.
     */
    override fun getHasDefaultStatusBar(): Boolean {
        return false
    }

    override fun initObservers() {
        super.initObservers()
        ZalleRioNavigator.markTutorialShown(this)
        binding.ivBack.setOnClickListener {
            finish()
            DiyFontTracker.confirmBackClick(track)
        }
        binding.tvCreateNow.setOnClickListener {
            finish()
            DiyFontTracker.confirmCreateClick(track)
        }
    }

    override fun initViews() {
        super.initViews()
        setTransparentBarNoFit(this)
        // A null intent leaves spec null, which is still passed to bindSpec.
        val spec = intent?.let { extractSpec(it) }
        bindSpec(track, spec)
        binding.tutorialLottie.addAnimatorListener(animeListener)
        DiyFontTracker.confirmShow(track)
    }
}
