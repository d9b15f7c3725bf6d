/*
 * Runs a full-screen, two-step star rating flow. Tapping a star lights that star and every one
 * before it. The rate button sends a five-star rating to the market opener and closes; any lower
 * rating reveals a suggestion box, whose own button reports the typed text and closes. Each step
 * is reported through RateUsTracker with the source string carried in the launch intent. A cover
 * pushed to AdCoverManager in onCreate is popped in onDestroy, so the two calls stay paired over
 * the activity's life.
 */
package com.bralerix.app.main.mine.rate

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import base.BindingActivity
import com.bralerix.app.ad.AdCoverManager
import com.synovik.inputmethod.databinding.ActivityRateUsBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import navigation.IntentExtras
import prefs.PreferenceHelper
import app.support.StatusBarHelper
import app.support.UrlOpener

class RateUsActivity : BindingActivity<ActivityRateUsBinding>() {

    companion object {
        /**
         * NEW_TASK lets callers start this from a context that is not an activity. The source is
         * stored as an intent extra and read back by every tracking call.
         */
        fun start(context: Context, source: String) {
            val intent = Intent(context, RateUsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            IntentExtras.putSource(intent, source)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the five star views in order, so a star's index plus one is the rating it stands for.
     * The number of activated views is the current rating.
     */
    private val starViews = ArrayList<ImageView>()

    private fun doRateSubmit() {
        val lightStarCount = getLightStarCount()
        // Only a full five-star rating goes to the market; a lower rating keeps the screen open
        // and moves to the suggestion step. Step 1 is reported in both cases, after the branch.
        if (lightStarCount == 5) {
            UrlOpener.openMarket(this, packageName)
            finish()
        } else {
            binding.rlSuggestionContainer.visibility = View.VISIBLE
        }
        RateUsTracker.reportStep1Click(lightStarCount, IntentExtras.getSource(intent, ""))
    }

    private fun getLightStarCount(): Int {
        return starViews.sumOf { if (it.isActivated) 1 else 0 }
    }

    /**
     * Activates the first count stars and clears the rest. For example, count 3 activates indices
     * 0 to 2, so getLightStarCount returns 3, the middle info text is shown and the rate button is
     * enabled. Star clicks pass 1 to 5, so clicks never reach the 0 branch.
     */
    private fun lightStar(count: Int) {
        starViews.forEachIndexed { index, view -> view.isActivated = index < count }
        when (count) {
            0 -> {
                binding.tvRateInfo.text = getString(R.string.mine_rate_info1)
            }
            5 -> {
                binding.tvRateInfo.text = getString(R.string.mine_rate_info3)
            }
            else -> {
                binding.tvRateInfo.text = getString(R.string.mine_rate_info2)
            }
        }
        binding.btnRateSubmit.isEnabled = count > 0
    }

    override fun initStatusBar() {
        StatusBarHelper.setTransparentBarNoFit(this)
    }

    override fun initViews() {
        super.initViews()
        binding.tvRateInfo.text = getString(
            R.string.mine_rate_info1, getString(R.string.english_ime_name_short)
        )
        val list = listOf(
            binding.imgStar1, binding.imgStar2, binding.imgStar3,
            binding.imgStar4, binding.imgStar5
        )
        // Clearing first keeps the list at exactly five entries if initViews runs again.
        starViews.clear()
        starViews.addAll(list)
        starViews.forEachIndexed { index, view ->
            view.setOnClickListener { lightStar(index + 1) }
        }
        binding.btnRateSubmit.setOnClickListener { doRateSubmit() }
        binding.imgClose.setOnClickListener { finish() }
        setSuggestionCount()
        binding.etSuggestion.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The counter is refreshed on every edit, and the suggestion button is enabled only
            // while the field holds text.
            override fun afterTextChanged(etSuggestion: Editable?) {
                setSuggestionCount()
                binding.btnSuggestionSubmit.isEnabled = etSuggestion?.isNotEmpty() == true
            }
        })
        binding.btnSuggestionSubmit.setOnClickListener {
            val text = binding.etSuggestion.text
            // Reports the current star count together with the typed text; RateUsTracker leaves
            // the text out when it is empty.
            RateUsTracker.reportStep2Click(getLightStarCount(), text?.toString(), IntentExtras.getSource(intent, ""))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is left unlocked on Android 8.0
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        AdCoverManager.pushCover()
        // With this flag set, shouldShowRate returns false from now on, so RateUsTracker offers
        // neither this screen nor the dialog again.
        PreferenceHelper.putFlag(this, "rate_sp_key_shown", true)
        RateUsTracker.reportShow(IntentExtras.getSource(intent, ""))
    }

    private fun setSuggestionCount() {
        val text = binding.etSuggestion.text
        val len = text?.length ?: 0
        // The character count is passed as the format argument, and it is 0 when the editable is
        // null.
        binding.tvSuggestionCount.text = getString(R.string.mine_rate_suggestion_count, len)
    }

    override fun onDestroy() {
        super.onDestroy()
        AdCoverManager.popCover()
    }

    override fun getViewBinding(): ActivityRateUsBinding {
        return ActivityRateUsBinding.inflate(layoutInflater)
    }
}
