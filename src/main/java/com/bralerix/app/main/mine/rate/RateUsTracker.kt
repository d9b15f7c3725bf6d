/*
 * Sends the rating flow's tracking events and decides whether either rating screen may be offered.
 * Every event goes to TrackReporter under star_popup, with the source as its type. showRateDialog
 * and openRateActivity both check shouldShowRate. It returns false once the rate_sp_key_shown flag
 * is true, which both rating screens set, or once the rate_popup or rate_activity_show_count flag
 * is present.
 */
package com.bralerix.app.main.mine.rate

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bralerix.app.track.TrackSpec
import prefs.PreferenceHelper
import app.track.TrackReporter

object RateUsTracker {

    /**
     * Kept only in memory, so the show event is sent at most once while this object lives, however
     * many times a rating screen appears.
     */
    private var hasShown = false

    fun reportShow(type: String) {
        if (hasShown) {
            return
        }
        hasShown = true
        val extend = TrackSpec()
        extend.type = type
        TrackReporter.track("star_popup", "show", extend)
    }

    fun reportStep1Click(cnt: Int, type: String) {
        val extend = TrackSpec()
        extend.type = type
        extend.putExtra("cnt", cnt.toString())
        TrackReporter.track("star_popup", "step1_click", extend)
    }

    fun reportStep2Click(cnt: Int, comment: String?, type: String) {
        val extend = TrackSpec()
        extend.putExtra("cnt", cnt.toString())
        extend.type = type
        // The comment key is added only for non-empty text, so a null or empty comment sends just
        // the count and the type.
        if (!comment.isNullOrEmpty()) {
            extend.putExtra("comment", comment)
        }
        TrackReporter.track("star_popup", "step2_click", extend)
    }

    private fun hasRatePopupShown(context: Context): Boolean {
        return PreferenceHelper.hasFlag(context, "rate_popup") ||
            PreferenceHelper.hasFlag(context, "rate_activity_show_count")
    }

    fun shouldShowRate(context: Context): Boolean {
        return !hasRatePopupShown(context) && !PreferenceHelper.getFlag(context, "rate_sp_key_shown")
    }

    fun showRateDialog(activity: FragmentActivity, source: String) {
        activity.run {
            if (shouldShowRate(this)) {
                RateUsDialogFragment.show(activity, source)
            }
        }
    }

    fun openRateActivity(context: Context, source: String) {
        context.run {
            if (shouldShowRate(this)) {
                RateUsActivity.start(context, source)
            }
        }
    }
}
