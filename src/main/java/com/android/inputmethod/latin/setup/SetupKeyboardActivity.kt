/*
 * Guides the user through turning on the app's keyboard. One button opens the system input-method
 * settings and the other opens the input-method picker. The step text and button states follow
 * ActivateChecker. They are refreshed on each resume and each time the window regains focus. A
 * show event is reported once per fresh creation, carrying the setup type taken from the
 * arguments.
 */
package com.android.inputmethod.latin.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import app.track.TrackReporter
import app.track.TrackSpecUtils
import base.BasicActivity
import com.bralerix.app.track.TrackSpec
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import tk.ActivateChecker

/**
 * The keyboard setup screen: step 1 enables the app's keyboard in the system input-method
 * settings, step 2 switches to it with the system picker. Once both are done it closes with
 * RESULT_OK.
 */
class SetupKeyboardActivity : BasicActivity() {

    companion object {
        private const val EXTRA_SETUP_ARGS = "setup_args"

        @JvmStatic
        fun newIntent(context: Context, args: Bundle): Intent =
            Intent(context, SetupKeyboardActivity::class.java).putExtra(EXTRA_SETUP_ARGS, args)

        @JvmStatic
        fun createIntent(context: Context, args: Bundle): Intent = newIntent(context, args)

        /**
         * With a null spec, the intent is the same as the one newIntent returns, and this screen
         * then reports with an empty spec.
         */
        @JvmStatic
        fun createIntent(context: Context, args: Bundle, spec: TrackSpec?): Intent =
            newIntent(context, args).also { intent -> spec?.let { TrackSpecUtils.putTrackSpec(intent, it) } }
    }

    private lateinit var btnEnable: Button
    private lateinit var btnSwitch: Button
    private lateinit var tvStep: TextView

    override fun getPageName() = "keyboard_setup"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup_keyboard)
        btnEnable = findViewById<Button>(R.id.btnSetupEnable)!!
        btnSwitch = findViewById<Button>(R.id.btnSetupSwitch)!!
        tvStep = findViewById<TextView>(R.id.tvSetupStep)!!
        btnEnable.setOnClickListener {
            // The settings open in their own task. When the user comes back, onResume refreshes
            // the steps.
            startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        btnSwitch.setOnClickListener {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showInputMethodPicker()
        }
        findViewById<TextView>(R.id.tvSetupClose)?.setOnClickListener { finish() }
        // Reporting only on a fresh creation keeps a rotation or restore from sending a second
        // show event.
        if (savedInstanceState == null) {
            val spec = TrackSpecUtils.getTrackSpec(intent) ?: TrackSpec()
            spec.putExtra("type", intent.getBundleExtra(EXTRA_SETUP_ARGS)?.getString("type") ?: "0")
            TrackReporter.report(getPageName(), "show", spec)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshSteps()
    }

    /** The input-method picker is a window over this screen: its closing returns the focus. */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) refreshSteps()
    }

    private fun refreshSteps() {
        // When activation is no longer needed, both steps are done, so the screen closes with
        // RESULT_OK, even on its first resume.
        if (!ActivateChecker.needsActivation(this)) {
            setResult(RESULT_OK)
            finish()
            return
        }
        val enabled = ActivateChecker.isEnabled(this)
        // Only one button is active at a time: enabling until the keyboard is enabled, then
        // switching.
        btnEnable.isEnabled = !enabled
        btnSwitch.isEnabled = enabled
        tvStep.setText(if (enabled) R.string.setup_keyboard_step2 else R.string.setup_keyboard_step1)
    }
}
