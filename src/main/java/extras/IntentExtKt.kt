package extras

import android.content.Intent
import android.os.Bundle
import com.bralerix.app.splash.LaunchSourceTag
import navigation.IntentExtras

/** How the app was entered: the launch tag, or DEFAULT for the home-screen icon. */
fun Intent?.getEntrance(): String = IntentExtras.getSource(this, LaunchSourceTag.SupportedSource.DEFAULT)

fun Intent?.getString(defValue: String): String = IntentExtras.getSource(this, defValue)

fun Intent.putString(value: String?) = IntentExtras.putSource(this, value)

fun Bundle.putStringArg(value: String?) = IntentExtras.putSource(this, value)
