/*
 * Robolectric tests cover the rating flow: the rating activity with its star and suggestion steps,
 * the tracker that offers the rating only once, and the dialog form of the same screen. Five stars
 * open the store listing and close the screen. Fewer stars reveal a suggestion box whose submit is
 * tracked. Tracking is checked through ShadowLog messages that carry the event name and its
 * parameters, such as cnt and comment.
 */
package com.bralerix.app.main.mine.rate

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RateUsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun launch(): RateUsActivity {
        val intent = Intent(context, RateUsActivity::class.java)
        // The activity is launched with the source "settings" set in its extras.
        navigation.IntentExtras.putSource(intent, "settings")
        return Robolectric.buildActivity(RateUsActivity::class.java, intent).setup().get()
    }

    private fun RateUsActivity.click(id: Int) = requireViewById<View>(id).performClick()

    @Test
    fun fiveStarsAndSubmitOpenTheStoreListingAndClose() {
        val activity = launch()
        // Submit stays disabled until a star is chosen.
        assertFalse(activity.requireViewById<View>(R.id.btnRateSubmit).isEnabled)
        activity.click(R.id.imgStar5)
        activity.click(R.id.btnRateSubmit)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // A view intent for the store listing of this app's package.
        assertEquals("market://details?id=${context.packageName}", started.dataString)
        assertTrue(activity.isFinishing)
        // The first-step event must log the chosen count, cnt=5.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("star_popup_step1_click") && it.msg.contains("cnt=5") })
    }

    @Test
    fun fewerStarsShowTheSuggestionBoxWhoseCounterFollowsTheTextAndWhoseSubmitIsTracked() {
        val activity = launch()
        activity.click(R.id.imgStar3)
        // Tapping the third star activates stars one to three and leaves four and five off.
        assertEquals(listOf(true, true, true, false, false),
            listOf(R.id.imgStar1, R.id.imgStar2, R.id.imgStar3, R.id.imgStar4, R.id.imgStar5).map { activity.requireViewById<View>(it).isActivated })
        activity.click(R.id.btnRateSubmit)

        // With three stars, submit starts no screen and keeps the activity open.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.rlSuggestionContainer).visibility)
        val submit = activity.requireViewById<View>(R.id.btnSuggestionSubmit)
        assertFalse(submit.isEnabled)

        activity.requireViewById<EditText>(R.id.etSuggestion).setText("Nicer fonts")
        // "Nicer fonts" is 11 characters, so the counter reads 11 of the 500 limit, and typed text
        // enables submit.
        assertEquals("11/500", activity.requireViewById<TextView>(R.id.tvSuggestionCount).text.toString())
        assertTrue(submit.isEnabled)
        submit.performClick()

        assertTrue(activity.isFinishing)
        assertTrue(ShadowLog.getLogs().any {
            // The second-step event carries both the star count and the comment text.
            it.msg.contains("star_popup_step2_click") && it.msg.contains("cnt=3") && it.msg.contains("comment=Nicer fonts")
        })
    }

    @Test
    fun theRatingIsOfferedOnceAndCloseLeaves() {
        // On a fresh install the rating may be offered.
        assertTrue(RateUsTracker.shouldShowRate(context))
        RateUsTracker.openRateActivity(context, "wallpaper")
        // The tracker starts the screen from the application context, so it is that context's
        // shadow that holds the intent.
        val offered = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(RateUsActivity::class.java.name, offered.component?.className)

        val activity = launch()
        // Opening the rating screen marks the offer as used.
        assertFalse(RateUsTracker.shouldShowRate(context))
        activity.click(R.id.imgClose)
        assertTrue(activity.isFinishing)

        RateUsTracker.openRateActivity(context, "wallpaper")
        // Once the offer is used, the tracker starts nothing.
        assertNull(shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity)
    }

    @Test
    fun theDialogShowsOnceAndFiveStarsOpenTheStore() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        RateUsTracker.showRateDialog(host, "home")
        // Idling commits the dialog fragment transaction before the lookup by tag.
        ShadowLooper.idleMainLooper()
        val dialog = host.supportFragmentManager.findFragmentByTag("rate") as RateUsDialogFragment
        assertTrue(dialog.isDialogShowing())
        // Showing the dialog also marks the offer as used.
        assertFalse(RateUsTracker.shouldShowRate(host))

        val root = dialog.requireView()
        root.requireViewById<View>(R.id.imgStar5).performClick()
        root.requireViewById<View>(R.id.btnRateSubmit).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("market://details?id=${context.packageName}", shadowOf(host).nextStartedActivity.dataString)
        // After five stars and submit, the store listing opens and the dialog fragment is removed.
        assertNull(host.supportFragmentManager.findFragmentByTag("rate"))

        RateUsTracker.showRateDialog(host, "home")
        ShadowLooper.idleMainLooper()
        // A second request adds no dialog.
        assertNull(host.supportFragmentManager.findFragmentByTag("rate"))
    }
}
