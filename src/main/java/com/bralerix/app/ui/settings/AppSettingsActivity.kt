/*
 * Settings screen that connects each row of its bound layout to a destination: keyboard-related
 * screens, store and web pages, email feedback, a rating dialog, a guide and the consent
 * privacy-options form. initViews starts the Gdpr flow with this activity as its view. That flow
 * reports back through finishGdpr, which shows the consent button only on a true result. onResume
 * reads the subscription state again each time the screen returns, and three rows pass through
 * requestKeyboardActive before they open.
 */
package com.bralerix.app.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import base.BindingActivity
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.UserMessagingPlatform
import com.bralerix.app.guide.ThemePackGuideActivity
import com.bralerix.app.main.mine.rate.RateUsDialogFragment
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.ui.LanguageChooserActivity
import com.bralerix.ui.SettingsActivity
import com.bralerix.ui.fragment.SettingsFragment
import com.synovik.inputmethod.databinding.AppSettingsActivityBinding
import config.DevFlags
import consent.Gdpr
import extensions.ActivityUtils
import app.core.log.runIfStarted
import keyboard.KeyboardHelper
import app.ad.core.AdLogger
import app.support.UrlOpener

class AppSettingsActivity : BindingActivity<AppSettingsActivityBinding>(), Gdpr.GdprView {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, AppSettingsActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initViews() {
        binding.tvVersion.text = "V1.0.59"
        Gdpr.init(this, 3)
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so a subscription change made while the user was away
        // from this screen appears when they come back.
        binding.btnSubscribeManager.visibility = if (SubscribeManager.SubscribeState.isSubscribed()) View.VISIBLE else View.GONE
    }

    /**
     * A false result leaves the consent button in whatever visibility the layout gave it, because
     * this method never hides it.
     */
    override fun finishGdpr(result: Boolean) {
        runIfStarted {
            if (result) {
                binding.btnGdpr.visibility = View.VISIBLE
            }
        }
    }

    override fun initObservers() {
        binding.ivBack.setOnClickListener { onBackPressed() }

        binding.btnDictionary.setOnClickListener {
            // These three destinations open only when the keyboard needs no setup. Otherwise the
            // click leads to setup, and the requested screen is not opened afterwards.
            requestKeyboardActive { startActivity(SettingsFragment.getPersonalDictIntent(this)) }
        }
        binding.btnLanguage.setOnClickListener {
            requestKeyboardActive { startActivity(LanguageChooserActivity.newIntent(this)) }
        }
        binding.btnPreference.setOnClickListener {
            requestKeyboardActive { startActivity(Intent(this, SettingsActivity::class.java)) }
        }

        binding.btnRateUs.setOnClickListener {
            RateUsDialogFragment.show(this, "setting")
        }

        binding.btnUpdate.setOnClickListener {
            UrlOpener.openStore(this, packageName)
        }
        binding.btnFeedback.setOnClickListener {
            val email = "feedback@app.example"
            ActivityUtils.sendEmail(this, email, "Feedback")
        }
        binding.btnUseGuid.setOnClickListener {
            ThemePackGuideActivity.start(this)
        }
        binding.btnTermsOfService.setOnClickListener {
            UrlOpener.openUrl(this, "https://legal.example/terms_of_service")
        }
        binding.btnPrivacy.setOnClickListener {
            UrlOpener.openUrl(this, "https://legal.example/privacy_policy")
        }

        binding.btnSubscribeManager.setOnClickListener {
            val url = "https://play.google.com/store/account/subscriptions"
            ActivityUtils.openBrowser(this, url)
        }
        binding.btnGdpr.setOnClickListener {
            onClickUserConsent()
        }

        // Ad debugging tools are only shown in dev builds.
        binding.btnTestApplovin.visibility = if (DevFlags.DEV) View.VISIBLE else View.GONE
        binding.btnTestApplovin.setOnClickListener {
            AppLovinSdk.getInstance(applicationContext).showMediationDebugger()
        }

        binding.btnTestAdmobInterceptor.visibility = if (DevFlags.DEV) View.VISIBLE else View.GONE
        binding.btnTestAdmobInterceptor.setOnClickListener {
            // A failure to open the inspector is only logged. When there is no error, the code and
            // message print as null.
            MobileAds.openAdInspector(applicationContext) { error ->
                AdLogger.instance.info { "Admob Interceptor: code: ${error?.code} , message: ${error?.message}, error: $error" }
            }
        }
    }

    private fun onClickUserConsent() {
        // The form's completion callback is empty, so nothing on this screen changes after the
        // user edits their choices.
        UserMessagingPlatform.showPrivacyOptionsForm(this) {}
    }

    /**
     * The callback runs at once only when needsSetup returns false. Otherwise it is dropped, and
     * setup starts with an empty Bundle.
     */
    private fun requestKeyboardActive(callback: () -> Unit) {
        if (KeyboardHelper.get().needsSetup(this)) {
            val intent = SetupKeyboardActivity.newIntent(this, Bundle())
            startActivity(intent)
        } else {
            callback()
        }
    }

    /**
     * This inflates the layout whose views the listeners and visibility checks above refer to.
     */
    override fun getViewBinding() = AppSettingsActivityBinding.inflate(layoutInflater)

}
