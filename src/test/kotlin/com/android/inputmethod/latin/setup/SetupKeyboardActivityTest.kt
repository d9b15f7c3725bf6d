/*
 * Walks the keyboard setup screen through its two steps using Robolectric's package manager, input
 * method manager and secure settings. It first checks that the manifest declares LatinIME as an
 * input method service, and builds an InputMethodInfo from that declaration. It then changes the
 * system state the activity reads and calls onWindowFocusChanged(true) so the activity looks
 * again, as it would on returning from a system page.
 */
package com.android.inputmethod.latin.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.android.inputmethod.latin.LatinIME
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Enabling and choosing the app's keyboard through the setup screen and the system's pages. */
@RunWith(RobolectricTestRunner::class)
class SetupKeyboardActivityTest {
    /**
     * A getter, so each read asks ApplicationProvider again.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun theSetupScreenEnablesThenChoosesTheDeclaredKeyboard() {
        // The keyboard is declared as an input method, with its method xml.
        val found = context.packageManager.queryIntentServices(Intent("android.view.InputMethod"), PackageManager.GET_META_DATA)
            .single { it.serviceInfo.packageName == context.packageName }
        // single fails if this package declares zero or several matching services. GET_META_DATA
        // is needed so that InputMethodInfo can read the method xml.
        assertEquals(LatinIME::class.java.name, found.serviceInfo.name)
        assertEquals(android.Manifest.permission.BIND_INPUT_METHOD, found.serviceInfo.permission)
        // The id of this info is the value DEFAULT_INPUT_METHOD must hold later for the keyboard
        // to count as chosen.
        val info = InputMethodInfo(context, found)

        val activity = Robolectric.buildActivity(SetupKeyboardActivity::class.java,
            SetupKeyboardActivity.newIntent(context, Bundle())).setup().get()
        val enable = activity.findViewById<Button>(R.id.btnSetupEnable)!!
        val switch = activity.findViewById<Button>(R.id.btnSetupSwitch)!!
        // Before the keyboard is enabled, only the first step's button is live.
        assertTrue(enable.isEnabled)
        assertFalse(switch.isEnabled)
        enable.performClick()
        // Enabling hands off to the system's input method settings page.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Back from the system settings with the keyboard enabled: step 2.
        val imm = context.getSystemService(InputMethodManager::class.java)
        // The enabled list in the shadow manager is what the activity reads back when it regains
        // focus.
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(info))
        activity.onWindowFocusChanged(true)
        assertFalse(enable.isEnabled)
        assertTrue(switch.isEnabled)

        // Chosen in the system picker: the setup is done.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, info.id)
        activity.onWindowFocusChanged(true)
        // Choosing the keyboard finishes the setup with RESULT_OK.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
