package com.bralerix.ui

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.support.UrlOpener
import com.bralerix.app.dialog.GeneralDialogFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import prefs.PrefsUtils
import java.util.Locale

/**
 * The privacy notice that users in the EU (and EEA, UK, Switzerland) accept once: it names what the
 * app collects and links to the privacy policy.
 */
class PrivacyHelper {

    private var dismissListener: ((accepted: Boolean) -> Unit)? = null

    /** Told when the notice closes, with whether it was accepted. */
    fun setDismissListener(listener: ((accepted: Boolean) -> Unit)?) {
        dismissListener = listener
    }

    /**
     * Shows the notice when [isEu] and it was not accepted yet; returns whether it is shown. Only a
     * FragmentActivity can host it.
     */
    fun showConsentIfNeeded(activity: Activity, isEu: Boolean): Boolean {
        if (!isEu || PrefsUtils.getBoolean(KEY_ACCEPTED, false)) return false
        val host = activity as? FragmentActivity ?: return false
        if (host.isFinishing || host.supportFragmentManager.isStateSaved) return false
        var accepted = false
        GeneralDialogFragment.title(activity.getString(R.string.privacy_notice_title))
            .message(activity.getString(R.string.privacy_notice_message))
            .positiveText(activity.getString(R.string.privacy_notice_accept))
            .onPositiveClick {
                accepted = true
                PrefsUtils.putBoolean(KEY_ACCEPTED, true)
                true
            }
            .negativeText(activity.getString(R.string.privacy_notice_read_policy))
            .onNegativeClick {
                UrlOpener.openUrl(activity, PRIVACY_POLICY_URL)
                false
            }
            .onDismiss { dismissListener?.invoke(accepted) }
            .build()
            .apply { isCancelable = false }
            .show(host.supportFragmentManager, TAG)
        return true
    }

    companion object {
        private const val TAG = "PrivacyHelper"
        private const val KEY_ACCEPTED = "privacy_notice_accepted"
        private const val PRIVACY_POLICY_URL = "https://legal.example/privacy_policy"
        private val EU_COUNTRIES = setOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
            "GB", "CH"
        )

        /** Whether the device's region is one where the notice is required. */
        val isEu: Boolean
            get() = Locale.getDefault().country.uppercase(Locale.ROOT) in EU_COUNTRIES
    }
}
